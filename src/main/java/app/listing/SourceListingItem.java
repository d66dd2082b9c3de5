/*
 * Feed entry of view type 1002 that wraps a MyLibraryViewModel as its source. It has no title, and
 * getItemId widens hashCode to a long.
 */
package app.listing;

import app.feed.items.FeedItem;

import app.issues.MyLibraryViewModel;

public final class SourceListingItem implements FeedItem {
    public final MyLibraryViewModel source;

    public SourceListingItem(MyLibraryViewModel source) {
        this.source = source;
    }

    @Override
    public long getItemId() {
        return this.hashCode();
    }

    @Override
    public int getViewType() {
        return 1002;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
