/*
 * Feed row holding a list of hub categories and a label, shown as view type 23 with no title. Its
 * id is the instance's identity hash, so it is tied to the object, not to the categories or label.
 */
package app.feed.items;

import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;

public final class CategoryListItem implements FeedItem {
    public final List<HubItem.Category> categories;
    public final String label;

    public CategoryListItem(List<HubItem.Category> categories, String label) {
        this.categories = categories;
        this.label = label;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getViewType() {
        return 23;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
