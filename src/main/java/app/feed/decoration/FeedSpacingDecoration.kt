/*
 * Sets per-item spacing for a feed whose leading items are full-width and whose later items form a
 * grid. Placeholder views get no side offsets, and tagged single cells get padding halved on their
 * inner side. Grid items get edge and gutter offsets by column, counted from the first grid item
 * found by scanning the adapter's view types.
 */
package app.feed.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DimensionUtils
import com.evsanor.lnc.android.R

class FeedSpacingDecoration(spanCount: Int) : RecyclerView.ItemDecoration() {
    companion object {
        val edgeSpacing = DimensionUtils.dpToPx(16)
    }

    var spanCount: Int

    init {
        this.spanCount = spanCount
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A placeholder tag returns early with zero side offsets and skips the grid logic
        // entirely.
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.left = 0
            outRect.right = 0
            return
        } else if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            val alignLeft = view.getTag(R.string.home_feed_single_cell_is_left) as Boolean
            var left = edgeSpacing
            var right = edgeSpacing
            // Only the inner side is halved, so a left-aligned cell keeps full edge spacing on the
            // left and half of it on the right.
            if (!alignLeft) left /= 2
            if (alignLeft) right /= 2
            view.setPadding(left, edgeSpacing, right, edgeSpacing)
        }

        val position = parent.getChildAdapterPosition(view)

        val adapter = parent.adapter!!
        // Index of the first item whose view type starts the grid part of the feed.
        var mainElementsCount = adapter.itemCount
        // The first item with view type 2 or 101 to 106 marks where the grid begins; if none
        // matches, mainElementsCount stays itemCount and no item gets grid offsets.
        for (i in 0 until adapter.itemCount) {
            when (adapter.getItemViewType(i)) {
                2, in 101..106 -> {
                    mainElementsCount = i
                    break
                }
                else -> {}
            }
        }
        if (spanCount > 1) {
            val margin = view.context.resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val gridSpacing = view.context.resources.getDimensionPixelOffset(R.dimen.search_result_articles_padding)

            // Columns are counted from the grid's start, not from position 0: with
            // mainElementsCount 3 and spanCount 2, position 5 gives column 0, a left cell.
            val column = (position - mainElementsCount) % spanCount
            val isLeft = column == 0
            val isRight = column == spanCount - 1

            // Only positions at or after the first grid item get offsets, and middle columns split
            // gridSpacing evenly between their two sides.
            if (position > mainElementsCount - 1) {
                if (isLeft) {
                    outRect.left = margin
                    outRect.right = gridSpacing / 2
                } else if (isRight) {
                    outRect.left = gridSpacing / 2
                    outRect.right = margin
                } else {
                    outRect.right = gridSpacing / 2
                    outRect.left = gridSpacing / 2
                }
                outRect.bottom = gridSpacing
            }
        }
    }
}
