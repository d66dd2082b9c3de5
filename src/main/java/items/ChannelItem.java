package items;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

/**
 * One row of the channel picker: a group header or a channel (source) of the catalog.
 */
public abstract class ChannelItem<T> {
    public final T value;

    ChannelItem(T value) {
        this.value = value;
    }

    /** Title row of a group, e.g. "Following". */
    public static final class Header extends ChannelItem<String> {
        public Header(String title) {
            super(title);
        }
    }

    /** A channel the user can pick. */
    public static final class Source extends ChannelItem<CatalogItem> {
        public Source(CatalogItem item) {
            super(item);
        }
    }
}
