/*
 * Builds the read-later feed for the current user: a ReadLaterFeed on a readlater collection,
 * wrapped in CachedFeed for offline use, with an ArticleTextFilter in read-later mode as its
 * listener.
 */
package feed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.catalog5.ServiceProvider;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import app.di.AppComponent2;

public final class ReadLaterFeedFactory {
    public static final FeedProvider create() {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        Service service1 = ServiceProvider.getService("ServiceLocator.getInstance()");
        // A null service leaves userId null. It is then passed on as null and appears as the text
        // null in the cache key collection_null.
        String userId = service1 != null ? String.valueOf(service1.getUserId()) : null;
        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        Context context = appComponent.context;
        Intrinsics.checkNotNullExpressionValue(context, "ServiceLocator.getInstance().context");
        ArticleTextFilter articleTextFilter = new ArticleTextFilter(context);
        // With readLater set, process clears tags whenever the tag feature is off.
        articleTextFilter.readLater = true;
        Collection collection = new Collection();
        collection.id = "readlater";
        collection.name = "Read later";
        collection.type = 1;
        ReadLaterFeed readLaterFeed = new ReadLaterFeed(service, userId, collection, true, true);
        // The cache key is collection_ plus the user id, so each user's rows are stored apart; for
        // example, user 7 uses collection_7.
        FeedProvider cachedFeed = new CachedFeed<>(readLaterFeed, "collection_" + userId);
        cachedFeed.listeners.add(articleTextFilter);
        return cachedFeed;
    }
}
