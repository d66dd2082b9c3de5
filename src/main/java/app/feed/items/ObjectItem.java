/*
 * Wraps an ad item for the feed as view type 26 with no title. Its id is the ad item's own hash
 * code rather than this wrapper's.
 */
package app.feed.items;

import ads.AdItem;

public final class ObjectItem implements FeedItem {
    public final AdItem source;

    public ObjectItem(AdItem adItem) {
        source = adItem;
    }

    @Override
    public long getItemId() {
        return source.hashCode();
    }

    @Override
    public int getViewType() {
        return 26;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
