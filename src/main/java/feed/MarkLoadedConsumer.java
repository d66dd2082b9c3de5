/*
 * doOnSuccess callback for CachedFeed's offline read. It ignores the item list and marks the feed
 * as loaded from cache, which lets isFinished end paging while offline.
 */
package feed;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class MarkLoadedConsumer<T> implements Consumer {
    public final CachedFeed feed;

    public MarkLoadedConsumer(CachedFeed cachedFeed) {
        this.feed = cachedFeed;
    }

    @Override
    public void accept(Object obj) {
        List list = (List) obj;
        this.feed.loadedFromCache = true;
    }
}
