/*
 * Hosts a RecyclerView of publications laid out as a grid, a vertical list or a horizontal row.
 * showItems waits for layout and then either passes the items to an existing PublicationAdapter or
 * builds a NewspaperListSource whose thumbnail size fits the column width. setMode swaps the
 * decorations and layout manager and converts a current PublicationAdapter: grid mode rebuilds a
 * NewspaperListSource from it, and the other modes wrap it in PublicationRowAdapter. checkLoadMore
 * calls onNearEnd when fewer than five items remain. One CompositeDisposable is given to every
 * list source built here and is disposed on detach.
 */
package com.evsanor.pressreader.android.publications.view

import app.analytics.DimensionUtils
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.localstore.DisplayMode
import com.evsanor.pressreader.android.publications.model.HubItemView
import decorations.ListSpacingItemDecoration
import app.feed.decoration.SpacingItemDecoration
import app.layout.GridSizing
import app.details.PublicationsListScrollListener
import app.newspaper.whenLaidOut
import io.reactivex.disposables.CompositeDisposable
import app.publications.ui.NewspaperListSource
import app.publications.ui.PublicationAdapter
import ui.PublicationRowAdapter

class PublicationsListView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Copied into compact on each new source that showItems builds.
     */
    var haveIssues: Boolean = false
    /**
     * Both spacings are read once in init: vertical spacing separates grid rows, and horizontal
     * spacing serves the list and row decorations, the grid's right padding and the column-width
     * calculation.
     */
    val verticalItemSpacing: Int
    val horizontalItemSpacing: Int
    lateinit var itemsRecycler: RecyclerView
    /**
     * Passed to every NewspaperListSource built here and disposed in onDetachedFromWindow.
     */
    val subscription = CompositeDisposable()

    var listener: PublicationsListViewListener? = null

    constructor(context: Context) : this(context, null)

    init {
        verticalItemSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        horizontalItemSpacing =
            resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

        LayoutInflater.from(context).inflate(R.layout.publications_list_view, this)?.let { view ->
            itemsRecycler = view.findViewById(R.id.publications_detailed_items_view)
            // Grid is applied before any adapter exists, so only the layout manager, decoration
            // and padding change.
            setMode(ViewMode.Grid)
            itemsRecycler.addOnScrollListener(PublicationsListScrollListener(this))
        }
    }

    fun showItems(
        items: List<HubItemView<*>>,
        baseUrl: String,
        mode: NewspaperFilter.FilterMode
    ) {
        // With no items the adapter is dropped, so the laid-out block below builds a fresh source.
        if (items.isEmpty()) {
            itemsRecycler.adapter = null
        }

        // The column width depends on measuredWidth, so creation waits until the view has been
        // laid out.
        whenLaidOut {
            // An adapter that is not a PublicationAdapter, or no adapter, is treated as absent and
            // replaced by a new grid source.
            when (val adapter = itemsRecycler.adapter as? PublicationAdapter) {
                null -> {
                    val columnCount = resources.getInteger(R.integer.publications_column_count)
                    // Uses the recycler's inner width, e.g. 1000 − 40 − 24 = 936 px with padding
                    // 40 and 24; with itemWidth 300 the thumbnail becomes 300×387.
                    val itemWidth = GridSizing.columnWidth(
                        horizontalItemSpacing,
                        columnCount,
                        (measuredWidth -
                                itemsRecycler.paddingLeft -
                                itemsRecycler.paddingRight),
                        columnCount
                    )
                    NewspaperListSource(
                        baseUrl,
                        // Thumbnail height is 1.29 times its width
                        Point(itemWidth, (itemWidth * 1.29f).toInt()),
                        false,
                        subscription,
                        mode
                    ).apply {
                        // compact is set before setItems so the first items use it.
                        compact = haveIssues
                        setItems(items)
                    }
                        .let { listSource ->
                            itemsRecycler.adapter = listSource
                        }
                }

                else -> adapter.setItems(items)
            }
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After disposal the container cannot hold new subscriptions, so sources created later get
        // an already disposed container.
        subscription.dispose()
    }


    /** The issues screen names the same two modes as [DisplayMode]. */
    fun setMode(mode: DisplayMode) = setMode(ViewMode.valueOf(mode.name))

    fun setMode(mode: ViewMode) {
        // All decorations are removed so that switching modes never stacks spacing.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
        when (mode) {
            ViewMode.Grid -> {
                val columnCount =
                    resources.getInteger(R.integer.publications_column_count)

                GridLayoutManager(context, columnCount).apply {
                    orientation = RecyclerView.VERTICAL
                    // The span is looked up from the adapter at layout time, so a swapped adapter
                    // takes effect without a new manager.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // Items of view type 16 take the whole row
                            val spanCount = when (itemsRecycler.adapter?.getItemViewType(position)) {
                                // Example: with 3 columns an item of view type 16 spans 3 cells
                                // and every other item spans 1.
                                16 -> columnCount
                                else -> 1
                            }
                            return spanCount
                        }
                    }
                }.let { layoutManager -> itemsRecycler.layoutManager = layoutManager }
                itemsRecycler.addItemDecoration(ListSpacingItemDecoration(verticalItemSpacing))

                // Example: edge padding 24 and spacing 16 give left 24 and right 8; list and
                // horizontal modes leave this padding as it is.
                resources.getDimensionPixelOffset(R.dimen.publications_edge_padding).run {
                    itemsRecycler.setPadding(
                        this,
                        itemsRecycler.paddingTop,
                        this - horizontalItemSpacing,
                        itemsRecycler.paddingBottom
                    )
                }
            }

            ViewMode.List -> {
                itemsRecycler.layoutManager = LinearLayoutManager(context)
                itemsRecycler.addItemDecoration(
                    ListSpacingItemDecoration(horizontalItemSpacing)
                )
            }

            ViewMode.Horizontal -> {
                itemsRecycler.layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemsRecycler.addItemDecoration(SpacingItemDecoration(horizontalItemSpacing))
            }
            else -> {
            }

        }

        // Only a PublicationAdapter is converted; grid mode copies its URL, thumbnail size, height
        // flag, filter, compact flag and current list into a new source.
        when (val adapter = itemsRecycler.adapter) {
            is PublicationAdapter ->
                itemsRecycler.adapter = when (mode) {
                    ViewMode.Grid -> adapter.run {
                        NewspaperListSource(
                            baseUrl,
                            thumbnailSize,
                            matchHeight,
                            subscription, filter
                        ).also { it.compact = compact; it.setItems(currentList) }
                    }

                    else -> PublicationRowAdapter(adapter)
                }
        }
    }

    /** The paging listener under the name the list screen's Java listener uses. */
    interface Listener : PublicationsListViewListener

    interface PublicationsListViewListener {
        fun onNearEnd(view: PublicationsListView)
    }

    companion object {
        @JvmStatic
        fun checkLoadMore(publicationsListView: PublicationsListView, view: RecyclerView) {
            // Only a count from 0 through 4 triggers onNearEnd; the check can repeat on every call
            // while the list stays near its end.
            val remainingItemsCount = DimensionUtils.remainingItemCount(view)
            if (remainingItemsCount in 0 until 5)
                publicationsListView.listener?.onNearEnd(publicationsListView)
        }
    }

    /**
     * Only the top padding changes; the left and right values from setMode are kept.
     */
    fun setTopOffset(topOffset: Int) {
        itemsRecycler.setPadding(
            itemsRecycler.paddingLeft,
            topOffset,
            itemsRecycler.paddingRight,
            itemsRecycler.paddingBottom
        )
    }

}
