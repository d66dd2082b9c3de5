/*
 * Pages through one home-feed category by server offset, optionally narrowed to a locale. When the
 * held items run past the offset, createSource replays them; otherwise it requests the next 20
 * items at the offset. FeedItemMapper mode 0 parses each reply and advances the offset, and mode 1
 * then stamps the section onto article items. addItems uses the offset to keep a replayed list
 * from being appended a second time.
 */
package feed;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;
import java.util.Locale;

import app.api.HomeFeedRequests;
import app.di.ProviderGraph;
import app.di.AppComponent2;
import app.feed.items.FeedItem;
import app.preview.ArticlePreviewLayoutManager;
import premium.ProfilePremiumFilter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.catalog5.ServiceProvider;
import io.reactivex.internal.operators.single.SingleFlatMap;

public class CategoryFeed extends PagedFeed {
    public final String categoryId;
    public final String locale;
    public final String localeName;
    /**
     * This counts the category items taken from the server so far and is sent as the offset query
     * value.
     */
    public int offset;
    public final Integer sortOrder;
    public HomeFeedSection section;
    public ArticlePreviewLayoutManager store = ((app.di.ProviderGraph) AppComponent2.getInstance().appComponent).eventProvider.get();
    public final String title;

    public Boolean hasSortOrder() {
        return Boolean.valueOf(this.sortOrder != null);
    }

    public CategoryFeed(Service service, HomeFeedSection homeFeedSection, String str) {
        super(service);
        String str2 = homeFeedSection.title;
        String str3 = homeFeedSection.locale;
        Integer num = homeFeedSection.sortOrder;
        this.categoryId = str;
        this.locale = str3;
        // A locale such as en-US is split into language and country, and the title gets that
        // country's display name, in the device's default locale, appended. A locale with no
        // hyphen leaves localeName null and the title as given.
        if (this.locale != null) {
            String[] split = this.locale.split("-");
            if (split.length > 1) {
                this.localeName = new Locale(split[0], split[1]).getDisplayCountry();
                this.title = str2 + "" + this.localeName;
            } else {
                this.localeName = null;
                this.title = str2;
            }
        } else {
            this.title = str2;
            this.localeName = null;
        }
        this.sortOrder = num;
        this.section = homeFeedSection;
    }

    @Override
    public void addItems(List<FeedItem> list) {
        // For example, offset 40 with 40 held items appends the new page. Offset 0 with 40 held
        // items means the list is the held items replayed by createSource, so nothing is added and
        // the offset jumps to 40 for the next request.
        if (this.offset >= this.items.size()) {
            this.items.addAll(list);
        } else {
            this.offset = this.items.size();
        }
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        Single rxSingle;
        // Held items not yet counted by the offset are emitted as they are, without a request.
        if (this.offset < this.items.size()) {
            rxSingle = Single.just(this.items);
        } else {
            int offset = this.offset;
            String categoryId = this.categoryId;
            String locale = this.locale;
            Object requests = HomeFeedRequests.INSTANCE;
            // An empty or null locale selects the path without the locale segment.
            String path = TextUtils.isEmpty(locale) ? String.format("v1/categories/%s/feed/items", categoryId)
                    : String.format("v1/categories/%s/locales/%s/feed/items", categoryId, locale);
            ApiRequest request = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"), path);
            String limit = String.valueOf(20);
            request.uriBuilder.appendQueryParameter("limit", limit == null ? "" : limit);
            String offsetValue = String.valueOf(offset);
            request.uriBuilder.appendQueryParameter("offset", offsetValue == null ? "" : offsetValue);
            String articleFields = Integer.toString(3439);
            request.uriBuilder.appendQueryParameter("articleFields", articleFields != null ? articleFields : "");
            // A failed request is retried up to three more times, subscribing on the io scheduler.
            Single response = request.execute().retry(3L).subscribeOn(Schedulers.io());
            FeedItemMapper pageParser = new FeedItemMapper(this, 0);
            rxSingle = new SingleFlatMap<>(response, pageParser);
        }
        FeedItemMapper sectionBinder = new FeedItemMapper(this, 1);
        return new SingleFlatMap<>(rxSingle, sectionBinder).toObservable();
    }

    @Override
    public Observable<List<FeedItem>> loadMissingArticles(List<FeedItem> list) {
        return super.loadMissingArticles(list).map(new ProfilePremiumFilter(this, list));
    }

    @Override
    public String getSectionName() {
        return "categories";
    }
}
