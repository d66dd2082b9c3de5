/*
 * Handles a click on a category row by passing the row's category and the category adapter's
 * current filter to the adapter's category listener. Both are read at click time, and with no
 * listener the click is ignored.
 */
package app.publications.ui;

import android.view.View;

import app.catalog.Category;

public final class SortClickListener implements View.OnClickListener {
    public final Category category;
    public final CategoryAdapter.CategoryViewHolder outerListener;

    @Override
    public final void onClick(View view) {
        CategoryAdapter categoryAdapter = this.outerListener.adapter;
        CategoryAdapter.CategoryListener categoryListener = categoryAdapter.listener;
        if (categoryListener != null) {
            categoryListener.onCategoryClick(this.category, categoryAdapter.filter);
        }
    }

    public SortClickListener(CategoryAdapter.CategoryViewHolder viewHolder, Category category) {
        this.outerListener = viewHolder;
        this.category = category;
    }
}
