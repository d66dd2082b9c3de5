/*
 * Plain text row of view type 1 with a position set only by the two-argument constructor. getTitle
 * returns null, so callers read the text field, and the id is the instance hash.
 */
package app.feed.items;

public class TextItem implements FeedItem {
    public String text;
    public int position;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 1;
    }

    public TextItem(int position, String text) {
        this.position = position;
        this.text = text;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
