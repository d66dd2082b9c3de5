/*
 * Pages through the latest-news endpoint using a continuation token. Each createSource call
 * requests up to 18 items after lastToken. FeedPageMapper writes the next token and the hasMore
 * end flag back into this object. resetState clears both so that paging starts again from the
 * first page.
 */
package feed;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.feed.items.FeedItem;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public final class LatestNewsFeed extends FeedProvider {
    /**
     * Empty means the first page. It is replaced by the lastToken in each response's meta.
     */
    public String lastToken = "";
    /**
     * Set to true by FeedPageMapper when a page comes back empty; isFinished returns it directly.
     */
    public boolean hasMore;
    public final app.api.FeedItemParser api = new app.api.FeedItemParser(0);

    public LatestNewsFeed(Service service) {
        super(service);
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        app.api.FeedItemParser api = this.api;
        Service service = this.service;
        Intrinsics.checkNotNullExpressionValue(service, "mService");
        String str = this.lastToken;
        Objects.requireNonNull(api);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull("latest-news", "collectionId");
        ApiRequest request = new ApiRequest(service, "v1/publications/feed/latest-news");
        request.uriBuilder.appendQueryParameter("token", str == null ? "" : str);
        request.uriBuilder.appendQueryParameter("limit", "18");
        String articleFields = String.valueOf(3439);
        if (articleFields == null) {
            articleFields = "";
        }
        request.uriBuilder.appendQueryParameter("articleFields", articleFields);
        // A failed request is retried up to three times before the error reaches the stream, and
        // results are handled on the io scheduler.
        return request.execute().retry(3L).observeOn(Schedulers.io()).flatMapObservable(new FeedPageMapper<>(this));
    }

    @Override
    public String getSectionName() {
        return "bookmarks";
    }

    @Override
    public boolean isFinished() {
        return this.hasMore;
    }

    @Override
    public void resetState() {
        this.hasMore = false;
        this.lastToken = "";
    }
}
