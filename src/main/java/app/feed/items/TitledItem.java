/*
 * Pairs a publication with a display title, shown as view type 7. Its id is the hash of the
 * publication's id, so both item and item.id must be non-null.
 */
package app.feed.items;

import app.model.Publication;

public class TitledItem implements FeedItem {
    public Publication item;
    public String title;

    public TitledItem(Publication category, String title) {
        item = category;
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getItemId() {
        return item.id.hashCode();
    }

    @Override
    public int getViewType() {
        return 7;
    }
}
