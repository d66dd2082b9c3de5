/*
 * End-of-list row with view type 2147483646, one below JsonItem's Integer.MAX_VALUE, with no title
 * and an identity-hash id.
 */
package app.feed.items;

public class TrailingItem implements FeedItem {
    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 2147483646;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
