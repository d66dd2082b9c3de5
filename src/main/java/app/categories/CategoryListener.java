/*
 * Adapts CategoriesView clicks to the flow by passing each clicked category to
 * FlowListener.openCategory.
 */
package app.categories;

import app.catalog.Category;
import app.flow.FlowListener;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

public final class CategoryListener implements CategoriesView.CategoriesListener {
    public final FlowListener presenter;

    @Override // com.evsanor.pressreader.android.publications.view.CategoriesView.CategoriesListener
    public void onCategoryClick(Category category, NewspaperFilter newspaperFilter) {
        // The NewspaperFilter argument is ignored; only the category reaches the presenter.
        this.presenter.openCategory(category);
    }

    public CategoryListener(FlowListener flowListener) {
        this.presenter = flowListener;
    }
}
