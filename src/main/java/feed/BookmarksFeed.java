/*
 * Pages through the items of one bookmark collection of a user profile. createSource builds the
 * request from the profile id, collection id, includeAll flag and current startToken, then hands
 * the JSON reply to PagedItemsParser. The parser writes the next LastToken into startToken, sets
 * endReached on an empty page and resolves the items through fetchItems. Because the token and
 * endReached are shared between the feed and its parser, each createSource call continues where
 * the previous reply ended, and resetState rewinds the token to the first page.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.MapsKt;
import app.feed.items.FeedItem;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import app.catalog5.ServiceProvider;
import kotlin.Pair;

public class BookmarksFeed extends FeedProvider {
    public final Collection collection;
    public boolean endReached;
    public final boolean includeAll;
    public final boolean paginated;
    public final String profileId;
    public final boolean showHidden;
    public String startToken;

    public BookmarksFeed(Service service, String str, Collection collection2, boolean z, boolean z2) {
        super(service);
        this.profileId = str;
        this.collection = collection2;
        this.includeAll = z;
        this.showHidden = z2;
        this.startToken = "";
        // Both constructors set this to true, so PagedItemsParser adds a SeparatorItem after the
        // last, empty page.
        this.paginated = true;
    }

    public boolean isPaginated() {
        return this.paginated;
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        String profileId = this.profileId;
        Collection collection = this.collection;
        String collectionId = collection != null ? collection.id : null;
        boolean includeAll = this.includeAll;
        String startToken = this.startToken;
        ApiRequest request = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"),
                new StringBuilder("users/").append(URLEncoder.encode(String.valueOf(profileId)))
                .append("/collections/").append(URLEncoder.encode(String.valueOf(collectionId))).append("/items").toString());
        request.uriBuilder.appendQueryParameter("useContentProxy", "true");
        // The token is empty at first and after resetState; later calls send the LastToken that
        // the parser saved from the previous reply.
        request.uriBuilder.appendQueryParameter("startToken", startToken == null ? "" : startToken);
        request.uriBuilder.appendQueryParameter("limit", "18");
        request.includeAll = includeAll;
        // A failed request is resubscribed up to three more times on the io scheduler before the
        // error reaches the feed.
        return request.execute().retry(3L).subscribeOn(Schedulers.io()).flatMapObservable(new PagedItemsParser<>(this));
    }

    @Override
    public HashMap<String, String> createRequestParams() {
        Pair[] pairs = new Pair[1];
        String profileId = this.profileId;
        // These params go to fetchItems for each non-empty page the parser receives.
        pairs[0] = new Pair<>("socialProfileId", profileId);
        return MapsKt.hashMapOf(pairs);
    }

    @Override
    public boolean isFinished() {
        return this.endReached;
    }

    @Override
    public void resetState() {
        this.startToken = "";
    }

    // Defaults constructor: bit 8 of the mask clears includeAll, bit 0x10 clears showHidden
    public BookmarksFeed(Service service, String str, Collection collection2, boolean z, boolean z2, int mask) {
        super(service);
        // For example, mask 0x18 forces both flags to false, while mask 8 turns off only
        // includeAll and keeps z2 for showHidden.
        boolean includeAll = (mask & 8) != 0 ? false : z;
        boolean showHidden = (mask & 0x10) != 0 ? false : z2;
        this.profileId = str;
        this.collection = collection2;
        this.includeAll = includeAll;
        this.showHidden = showHidden;
        this.startToken = "";
        this.paginated = true;
    }

    @Override
    public String getSectionName() {
        return "bookmarks";
    }
}
