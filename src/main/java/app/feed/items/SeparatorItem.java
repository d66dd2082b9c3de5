/*
 * Separator row with view type 6, no title and a fixed id of 6 shared by every instance.
 */
package app.feed.items;

public class SeparatorItem implements FeedItem {

    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public long getItemId() {
        return 6L;
    }
}
