/*
 * Shows a horizontal row of filter buttons and forwards each tap, with the tapped view, to an
 * optional listener. Layout, side padding and spacing are set once at construction, and each
 * showFilters call builds a new FilterButtonsAdapter from the given items.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.publications.model.HubItem

import filters.Filter
import filters.FilterButtonsAdapter
import filters.FilterItemFactory
import app.feed.decoration.SpacingItemDecoration

class FilterButtonsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    var listener: FilterButtonsListener? = null

    init {
        LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
            layoutManager = this
        }

        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val spacing = resources.getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)
        // Only the sides are padded; there is no vertical padding.
        setPadding(horizontalPadding, 0, horizontalPadding, 0)
        clipToPadding = false

        SpacingItemDecoration(spacing).apply {
            addItemDecoration(this)
        }
    }

    /**
     * Receives the tapped filter together with the item view that was tapped.
     */
    interface FilterButtonsListener {
        fun onFilterClick(filter: Filter, v: View)
    }

    /**
     * Each HubItem.Filter is unwrapped to its inner filter before it goes to the adapter, and any
     * earlier adapter is replaced.
     */
    fun showFilters(filters: List<HubItem.Filter>) {
        adapter = FilterButtonsAdapter(
            context,
            filters.map { it.filter },
            FilterItemFactory(context, true)
        ).apply {
            // The listener is looked up at tap time, so a null listener drops the tap.
            listener = object : FilterButtonsAdapter.OnFilterClickListener {
                override fun onFilterClick(item: Filter, itemView: View) {
                    this@FilterButtonsView.listener?.onFilterClick(item, itemView)
                }
            }
        }
    }
}
