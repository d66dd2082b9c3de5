/*
 * Shows a horizontal row of category cells and passes their clicks to an optional listener. The
 * layout, padding and spacing are fixed once at construction, and each showCategories call
 * installs a fresh CategoryAdapter built from the given list.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

import app.catalog.Category
import app.publications.ui.CategoryAdapter
import app.feed.decoration.SpacingItemDecoration

class CategoriesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    var listener: CategoriesListener? = null

    init {
        LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
            layoutManager = this
        }

        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val spacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val verticalSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        // Top padding uses the vertical cell spacing; the bottom is left at zero.
        setPadding(horizontalPadding, verticalSpacing, horizontalPadding, 0)
        clipToPadding = false

        SpacingItemDecoration(spacing).apply {
            addItemDecoration(this)
        }
    }

    /**
     * Replaces any previous adapter on each call. The baseUrl, which may be null, is passed
     * unchanged to the adapter.
     */
    fun showCategories(categories: List<HubItem.Category>, baseUrl: String?) {
        adapter = CategoryAdapter(categories, baseUrl).apply {
            // The bridge reads this view's listener at click time, so a listener set after
            // showCategories still gets clicks, and a null one drops them.
            listener = object: CategoryAdapter.CategoryListener {

                override fun onCategoryClick(category: Category, filter: NewspaperFilter?) {
                    this@CategoriesView.listener?.onCategoryClick(category, filter)
                }
            }
        }
    }

    /**
     * Receives the clicked category together with its filter, which may be null.
     */
    interface CategoriesListener {
        fun onCategoryClick(category: Category, filter: NewspaperFilter?)
    }
}
