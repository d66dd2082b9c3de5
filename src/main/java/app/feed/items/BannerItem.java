/*
 * Feed entry carrying a banner's PublicationData, with view type 16 and no title. Its id is the
 * instance's hash code, so the id follows the instance rather than the banner data.
 */
package app.feed.items;

import app.publication.model.PublicationData;

public final class BannerItem implements FeedItem {
    public final PublicationData banner;

    public BannerItem(PublicationData publicationData) {
        banner = publicationData;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 16;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
