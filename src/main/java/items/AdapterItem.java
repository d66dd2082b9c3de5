package items;

import app.feed.items.FeedItem;

/**
 * One row of a feed list adapter: the feed item it shows and the number of grid columns it spans.
 */
public class AdapterItem {
    public final FeedItem item;
    /** The item, as the row's payload. */
    public final FeedItem payload;
    /** The grid columns the row spans; 0 while it has no span of its own. */
    public int span;

    public AdapterItem(FeedItem item) {
        this.item = item;
        this.payload = item;
    }

    public void setSpan(int span) {
        this.span = span;
    }
}
