/*
 * Placeholder feed entry with view type 17, no data, no title and an identity-hash id.
 */
package app.feed.items;

public final class EmptyItem implements FeedItem {
    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 17;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
