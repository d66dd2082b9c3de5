/*
 * Relays a category tap from the category adapter to the filter view's listener, passing the
 * tapped category and its filter through unchanged.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.catalog.Category;
import app.publications.ui.CategoryAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class CategorySelectionForwarder implements CategoryAdapter.CategoryListener {
    public final PublicationsFilterView view;

    public CategorySelectionForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    /**
     * Only the category is checked for null, so the filter may arrive null and is forwarded as it
     * is. When the view has no listener set, the tap is dropped.
     */
    @Override
    public final void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(category, "category");
        PublicationsFilterView.PublicationsFilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onCategorySelected(category, newspaperFilter);
        }
    }
}
