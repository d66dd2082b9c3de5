package items;

import app.feed.items.FeedItem;

/**
 * A loading placeholder row of the search results list: its item has view type -5, which the search
 * results adapter shows as the animated article placeholder until the stories arrive.
 */
public class LoadingItem extends AdapterItem {

    public LoadingItem() {
        super(new Placeholder());
    }

    /** The item of a loading row; each row gets its own id. */
    public static final class Placeholder implements FeedItem {

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public long getItemId() {
            return this.hashCode();
        }

        @Override
        public int getViewType() {
            return -5;
        }
    }
}
