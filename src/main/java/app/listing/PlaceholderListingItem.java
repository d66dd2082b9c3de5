/*
 * Feed entry carrying no data or title, set apart only by view type 1004; getItemId widens
 * hashCode to a long.
 */
package app.listing;

import app.feed.items.FeedItem;

public final class PlaceholderListingItem implements FeedItem {

    @Override
    public long getItemId() {
        return this.hashCode();
    }

    @Override
    public int getViewType() {
        return 1004;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
