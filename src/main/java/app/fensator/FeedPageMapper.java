package app.fensator;

import java.util.ArrayList;
import java.util.List;

import app.feed.items.FeedItem;
import app.feed.items.SeparatorItem;
import feed.SimilarFeedProvider;
import io.reactivex.functions.Function;

/**
 * Turns one page of similar articles into the rows the list adds: a page after the first starts
 * with a separator (the extra row the provider's offset counts), the first page comes as it is.
 */
public final class FeedPageMapper implements Function<List<FeedItem>, List<FeedItem>> {
    public final SimilarFeedProvider feed;
    public final boolean firstPage;

    public FeedPageMapper(SimilarFeedProvider feed, boolean firstPage) {
        this.feed = feed;
        this.firstPage = firstPage;
    }

    @Override
    public List<FeedItem> apply(List<FeedItem> items) {
        if (firstPage) {
            return items;
        }
        List<FeedItem> page = new ArrayList<>(items.size() + 1);
        page.add(new SeparatorItem());
        page.addAll(items);
        return page;
    }
}
