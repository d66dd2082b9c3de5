/*
 * Feed entry carrying no data or title, set apart only by view type 1003; getItemId widens
 * hashCode to a long.
 */
package app.listing;

import app.feed.items.FeedItem;

public final class LoadingListingItem implements FeedItem {

    @Override
    public long getItemId() {
        return this.hashCode();
    }

    @Override
    public int getViewType() {
        return 1003;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
