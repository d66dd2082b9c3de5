/*
 * When the categories button is clicked, this wraps each catalog category as a hub item and puts a
 * category filter, holding those items and the clicked view, into the shared home state.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.filters.CategoryFilter
import app.search.HomeStateSource

class CategoriesClickListener(
        private val homeStateSource: HomeStateSource,
        private val filter: NewspaperFilter,
        private val categories: List<Category>
) : View.OnClickListener {

    override fun onClick(v: View) {
        homeStateSource.homeState.setValue(CategoryFilter(filter, categories.map { HubItem.Category(it) }, v))
        // The state is set back to null right away, so the filter is published as a one-off value
        // and nothing stays stored.
        homeStateSource.homeState.setValue(null)
    }
}
