package app.feed.items;

/**
 * The contract every feed row follows: a title, an id and a view type.
 */
public interface FeedItem {

    public String getTitle();

    public long getItemId();

    public int getViewType();
}
