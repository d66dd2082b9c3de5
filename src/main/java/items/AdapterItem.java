package items;

import app.feed.items.FeedItem;

/**
 * One row of a feed list adapter: the feed item it shows and the number of grid columns it spans.
 */
public class AdapterItem {
    public final FeedItem item;
    /** The item, as the row's payload. */
    public final FeedItem payload;
    public int span = 1;

    public AdapterItem(FeedItem item) {
        this.item = item;
        this.payload = item;
    }

    public void setSpan(int span) {
        this.span = span;
    }
}
