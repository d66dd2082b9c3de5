/*
 * Typed feed item in the RSS section with view type 18, carrying a mutable enabled flag set at
 * construction.
 */
package app.listing;

import app.feed.items.TypedItem;

public final class ToggleListingItem extends TypedItem {
    public boolean enabled;

    public ToggleListingItem(boolean enabled) {
        super(FeedSectionType.RSS);
        this.enabled = enabled;
    }

    @Override
    public int getViewType() {
        return 18;
    }
}
