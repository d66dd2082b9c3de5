/*
 * On click, this publishes a category list filter of the custom categories, mapped to hub items,
 * to the shared home state, and then sets the state back to null.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.filters.CategoryListFilter
import app.search.HomeStateSource

class CustomCategoriesClickListener(
        private val categories: List<Category>?,
        private val homeStateSource: HomeStateSource,
        private val filter: NewspaperFilter
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null list makes the click do nothing, but an empty list still publishes a filter.
        categories?.let {
            homeStateSource.homeState.setValue(CategoryListFilter(filter, it.map { HubItem.Category(it) }, v))
            homeStateSource.homeState.setValue(null)
        }
    }
}
