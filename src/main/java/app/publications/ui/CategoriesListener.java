/*
 * Forwards a category click, with the active newspaper filter, to the publications adapter's
 * listener. The listener is read at click time, so one set later still receives clicks, and with
 * none set the click does nothing.
 */
package app.publications.ui;

import app.catalog.Category;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

public final class CategoriesListener implements CategoriesView.CategoriesListener {
    public final PublicationsAdapter presenter;

    public CategoriesListener(PublicationsAdapter publicationsAdapter) {
        this.presenter = publicationsAdapter;
    }

    @Override
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        PublicationsAdapter.Listener listener = this.presenter.listener;
        if (listener != null) {
            listener.onCategoryClick(category, newspaperFilter);
        }
    }
}
