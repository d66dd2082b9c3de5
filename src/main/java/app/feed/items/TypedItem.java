/*
 * Base feed item tagged with a FeedSectionType chosen at construction. It reports view type 1, no
 * title and an identity-hash id, and subclasses such as DatedTitleItem override the view type
 * while keeping the tag.
 */
package app.feed.items;

public class TypedItem implements FeedItem {
    public final FeedSectionType type;

    public enum FeedSectionType {
        NEWSPAPER,
        RSS,
        DOWNLOADED,
        BOOKMARKS,
        HEADER,
        INTERESTS,
        SEARCH_PUBLICATIONS,
        SEARCH_INTERESTS,
        SEARCH_STORIES,
        SEARCH_BOOKS
    }

    public TypedItem(TypedItem.FeedSectionType feedSectionType) {
        type = feedSectionType;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
