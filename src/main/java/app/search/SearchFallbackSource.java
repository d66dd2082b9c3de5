package app.search;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.feed.items.FeedItem;
import feed.SearchFeedProvider;

/**
 * The results of an article search made without the server (no network, or the app in offline
 * mode): the app keeps no local search index, so there are none, and the feed ends at once.
 */
public final class SearchFallbackSource implements Callable<List<FeedItem>> {
    public final SearchFeedProvider provider;

    public SearchFallbackSource(SearchFeedProvider provider) {
        this.provider = provider;
    }

    @Override
    public List<FeedItem> call() {
        // hasMore is the provider's end-of-feed flag (isFinished()).
        provider.hasMore = true;
        return new ArrayList<>();
    }
}
