/*
 * Chooses and holds the app-wide home feed. createFeed reads the current service and build
 * configuration, builds one of four providers, stores it in currentFeed, and attaches an
 * ArticleTextFilter listener. The static initializer calls createFeed when the class loads, so
 * AppComponent2 must be ready before the first use.
 */
package feed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import app.settings2.AppConfig;
import app.profile.UserProfile;

public final class FeedRegistry {
    public static final FeedRegistry INSTANCE = null;
    /**
     * Built when the class loads, and replaced by setCurrentFeed or by another createFeed call.
     */
    public static FeedProvider currentFeed = createFeed();

    public static final FeedProvider createFeed() {
        AppComponent2 appComponent = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent, "ServiceLocator.getInstance()");
        Service service = appComponent.getServiceRepository().getCurrentService();
        // A missing current service throws here. During class loading, that failure surfaces as a
        // class initialization error on first access.
        Intrinsics.checkNotNull(service);
        AppConfig config = AppComponent2.getInstance().getConfig();
        AppComponent2 appComponent2 = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(appComponent2, "ServiceLocator.getInstance()");
        Context context = appComponent2.context;
        Intrinsics.checkNotNullExpressionValue(context, "ServiceLocator.getInstance().context");
        ArticleTextFilter articleTextFilter = new ArticleTextFilter(context);
        AppConfig.OemBuildParams oemBuildParams = config.getOemBuildParams();
        // The branch order sets the priority: the disabled feed API first, then a home collection
        // id, then a publisher channel, then the latest-news feed.
        if (oemBuildParams.getNewsFeedApi() == AppConfig.NewsFeedType.None) {
            setCurrentFeed(new EmptyFeedProvider(service));
        } else if (oemBuildParams.getHomeCollectionId().length() > 0) {
            String collectionId = config.getOemBuildParams().getHomeCollectionId();
            String publisherChannel = config.getOemBuildParams().getPublisherChannel();
            String homeCollectionName = config.getOemBuildParams().getHomeCollectionName();
            Collection collection = new Collection();
            collection.id = collectionId;
            collection.name = homeCollectionName;
            BookmarksFeed bookmarksFeed = new BookmarksFeed(service, publisherChannel, collection, true, false, 16);
            StringBuilder sb = new StringBuilder();
            sb.append("collectionz_");
            sb.append(config.getOemBuildParams().getHomeCollectionId());
            // The cache key is the prefix plus the collection id; for example, id abc gives
            // collectionz_abc.
            setCurrentFeed(new CachedFeed<>(bookmarksFeed, sb.toString()));
        } else if (config.getOemBuildParams().getPublisherChannel().length() > 0) {
            String publisherId = config.getOemBuildParams().getPublisherChannel();
            // The search feed is not wrapped in CachedFeed, so it has no offline copy.
            setCurrentFeed(new SearchFeed(service, new UserProfile(publisherId, null), true));
        } else {
            LatestNewsFeed latestNewsFeed = new LatestNewsFeed(service);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("homefeed_");
            sb2.append(service.updatedAt);
            // The key includes service.updatedAt, so a changed value starts a new cache collection
            // instead of reading the older rows.
            setCurrentFeed(new CachedFeed<>(latestNewsFeed, sb2.toString()));
        }
        // The listener is added to whichever provider was chosen, including the empty one.
        currentFeed.listeners.add(articleTextFilter);
        return currentFeed;
    }

    public static final void setCurrentFeed(FeedProvider feedProvider) {
        currentFeed = feedProvider;
    }
}
