/*
 * A FrameLayout around a grid RecyclerView of publications that works in two modes. In paged mode
 * a PublicationDetailsGridAdapter is filled by observing the view model's publications result. In
 * non-paged mode a ServiceHubAdapter receives the given newspapers directly. populate builds the
 * adapter only after layout, and onClear holds cleanup for the last paged build, run before the
 * next rebuild and on detach together with clearing the shared CompositeDisposable. A scrollToDate
 * made before the grid adapter exists is kept in pendingScroll and replayed after the next build.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.updatePadding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import app.feed.decoration.SpacingItemDecoration as SpacingDecoration
import app.details.DetailsObserverAction
import app.details.HubItemsObserver
import app.details.InterestSpanLookup
import app.publications.ui.PublicationAdapter
import app.publications.ui.PublicationDetailsGridAdapter
import app.publications.ui.ServiceHubAdapter
import app.search.PublicationDetailsContract
import app.layout.GridSizing as CellSizes
import io.reactivex.disposables.CompositeDisposable
import app.newspaper.whenLaidOut
import java.util.Date

class PublicationDetailsView : FrameLayout {
    /**
     * Current mode; populate compares it with the incoming flag to decide whether to rebuild the
     * adapter.
     */
    var paged = false

    /**
     * Cleanup left by the last paged build; it is invoked and cleared before each rebuild and on
     * detach, so it runs at most once.
     */
    var onClear: (() -> Unit)? = null

    /**
     * Shared with every adapter built here and cleared on detach.
     */
    private val subscription = CompositeDisposable()

    /**
     * -1 marks "not set"; updatePadding falls back to the dimension resource for any value of 0 or
     * less.
     */
    private var edgePadding = -1
    val verticalItemSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    /**
     * Mutable because setRecyclerHorizontalPaddings replaces it; it feeds both the cell width and
     * the right padding.
     */
    var horizontalItemSpacing =
        resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    lateinit var itemsRecycler: RecyclerView
    /**
     * A scroll waiting for an adapter; it is run and cleared right after the next adapter build.
     */
    private var pendingScroll: (() -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // inflate with this as root returns the root, so the block runs whenever inflation
        // succeeds.
        if (LayoutInflater.from(context).inflate(R.layout.publications_list_view, this) != null) {
            itemsRecycler = findViewById(R.id.publications_detailed_items_view)
            // Strips every decoration inflated with the recycler so the spacing decoration below
            // is the only one.
            while (itemsRecycler.itemDecorationCount > ZERO) {
                itemsRecycler.removeItemDecorationAt(ZERO)
            }

            val columnCount = resources.getInteger(R.integer.publications_column_count)
            val gridLayoutManager = GridLayoutManager(context, columnCount).apply {
                orientation = LinearLayoutManager.VERTICAL
                // Span sizes come from InterestSpanLookup, given this view and the same column
                // count as the grid.
                spanSizeLookup = InterestSpanLookup(this@PublicationDetailsView, columnCount)
            }
            itemsRecycler.layoutManager = gridLayoutManager
            // Vertical spacing is applied between cells, but ServiceSelectionFrameLayout rows are
            // excluded from it.
            itemsRecycler.addItemDecoration(SpacingDecoration(verticalItemSpacing).apply {
                excludedClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            })

            // On first run edgePadding is -1, so the edge comes from the resource.
            updatePadding()
        }
    }

    fun populate(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationDetailsContract,
        paged: Boolean,
        compact: Boolean = false,
        replaceTitleWithDate: Boolean = true,
        compactThird: Boolean = false,
    ) {
        // The adapter is rebuilt only when the current one is not a PublicationAdapter or the
        // paged mode changed. Otherwise, in non-paged mode, only the newspapers are applied.
        var reAdapt = itemsRecycler.adapter !is PublicationAdapter
        reAdapt = reAdapt || this.paged != paged
        // The new mode is stored before the deferred block, which reads this.paged at layout time
        // and so sees the latest call's mode.
        this.paged = paged

        if (reAdapt) {
            // Cell sizes depend on the measured width, so the adapter is built once laid out
            whenLaidOut {
                // Removes the previous paged observation before a new adapter replaces it.
                onClear?.invoke()
                onClear = null

                val columnCount = resources.getInteger(R.integer.publications_column_count)
                // The width available to cells is the measured width minus the recycler's left and
                // right padding; the column count is passed twice.
                val cellWidth = CellSizes.columnWidth(
                    horizontalItemSpacing,
                    columnCount,
                    measuredWidth - itemsRecycler.paddingLeft - itemsRecycler.paddingRight,
                    columnCount
                )
                // Cells keep a 1.29 height-to-width ratio; for example, a width of 200 gives a
                // height of 258.
                val cellHeight = (cellWidth * 1.29f).toInt()

                if (this.paged) {
                    itemsRecycler.adapter = PublicationDetailsGridAdapter(
                        Point(cellWidth, cellHeight),
                        false,
                        subscription,
                        lifecycleOwner,
                        viewModel,
                        compact
                    ).apply {
                        pagingEnabled = true
                    }
                    // The grid's data arrives only through this observer; the newspapers argument
                    // is not applied in paged mode.
                    viewModel.getPublicationsResult().observe(
                        lifecycleOwner,
                        HubItemsObserver(this, viewModel)
                    )

                    // Stored as the cleanup that the next rebuild or a detach runs.
                    onClear = DetailsObserverAction(this, lifecycleOwner, viewModel) as () -> Unit
                } else {
                    itemsRecycler.adapter = ServiceHubAdapter(
                        Point(cellWidth, cellHeight),
                        false,
                        subscription,
                        lifecycleOwner,
                        viewModel,
                        compact,
                        NewspaperFilter.FilterMode.All, replaceTitleWithDate,
                        compactThird
                    )

                    // Non-paged mode fills the new adapter right away from the given list.
                    populate(newspapers.toHubItemViewPublications())
                }
                // Replays an early scrollToDate; nulling afterwards also drops any pending scroll
                // that the replay itself stored.
                pendingScroll?.invoke()
                pendingScroll = null
            }
        } else if (!this.paged) {
            populate(newspapers.toHubItemViewPublications())
        }
    }

    /**
     * The pager's form of [populate].
     */
    fun bind(
        newspapers: List<HubItem.Newspaper>,
        lifecycleOwner: LifecycleOwner,
        viewModel: PublicationDetailsContract,
        paged: Boolean,
        compact: Boolean = false,
        replaceTitleWithDate: Boolean = true,
        compactThird: Boolean = false,
    ) = populate(newspapers, lifecycleOwner, viewModel, paged, compact, replaceTitleWithDate, compactThird)

    /**
     * Scrolls the issue grid to the issue of this date.
     */
    fun showDate(date: Date) = scrollToDate(date)

    /**
     * The cast holds at both call sites: one runs just after a ServiceHubAdapter is set, the other
     * only when the adapter is already a PublicationAdapter.
     */
    private fun populate(itemViews: List<HubItemView.Publication>) {
        (itemsRecycler.adapter as PublicationAdapter).setItems(itemViews)
    }

    /**
     * Scans the grid's current list for publications whose first item's newspaper issue date
     * equals date exactly, and scrolls to each match in turn, so the last match wins; a non-grid
     * adapter or a null list scrolls nothing.
     */
    fun scrollToDate(date: Date) {
        (itemsRecycler.adapter as? PublicationDetailsGridAdapter)?.currentList?.withIndex()
            ?.filter {
                // Rows that are not publications count as non-matches.
                val item = it.value as? HubItemView.Publication
                item?.let {
                    item.firstItem()
                        .newspaper.issueDate == date
                } ?: false
            }?.forEach {
                itemsRecycler.scrollToPosition(it.index)
            }
        // Without the grid adapter yet, the scroll is repeated once it is set
        if ((itemsRecycler.adapter as? PublicationDetailsGridAdapter) == null) {
            pendingScroll = { scrollToDate(date) }
        }
    }

    fun updatePadding() {
        // With edgePadding 16 and horizontalItemSpacing 8, the left padding is 16 and the right
        // padding is 8.
        val edge = edgePadding.takeIf { it > ZERO }
            ?: resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        itemsRecycler.setPadding(
            edge,
            itemsRecycler.paddingTop,
            edge - horizontalItemSpacing,
            itemsRecycler.paddingBottom
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()

        onClear?.invoke()
        onClear = null
    }

    fun setBottomOffset(offset: Int) {
        // Only the bottom padding changes; the side paddings set by updatePadding are kept.
        itemsRecycler.updatePadding(bottom = offset)
    }

    fun setTopOffset(offset: Int) {
        // Only the top padding changes.
        itemsRecycler.updatePadding(top = offset)
    }

    fun setRecyclerHorizontalPaddings(edge: Int, spacing: Int) {
        // An edge of 0 or less is stored as given, but updatePadding then uses the resource value.
        edgePadding = edge
        horizontalItemSpacing = spacing
        updatePadding()
    }

    companion object {
        const val ZERO = 0
    }
}
