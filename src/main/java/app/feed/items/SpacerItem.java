/*
 * Spacer row with view type 5, no title and a fixed id of 0 shared by every instance.
 */
package app.feed.items;

public class SpacerItem implements FeedItem {
    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public long getItemId() {
        return 0L;
    }
}
