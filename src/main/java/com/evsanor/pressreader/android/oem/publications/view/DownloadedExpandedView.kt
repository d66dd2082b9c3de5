/*
 * A grid version of the downloads view. setupViews inflates the expanded layout and gives the list
 * a GridLayoutManager whose column count is an integer resource. It also adds spacing of one
 * keyline. loadDownloads works out a cell width from the screen width left after the side
 * navigation bar, split over the grid's span count. It then loads the model's items on the main
 * thread and shows either the grid or the placeholder.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.lnc.android.R
import decoration.GridSpacingItemDecoration
import io.reactivex.internal.functions.Functions
import io.reactivex.android.schedulers.AndroidSchedulers
import app.analytics.DimensionUtils
import app.issues.MyLibraryViewModel

class DownloadedExpandedView : DownloadedView {
    private var columnsCount: Int = 0

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    /**
     * Called from the base constructor in place of the base layout setup, so the base view's
     * horizontal row and saved-height sizing are never applied here.
     */
    override fun setupViews(context: Context?, parent: ViewGroup?) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        val typedValue = TypedValue()
        // With resolveRefs true the integer resource is resolved, and its value lands in
        // typedValue.data.
        resources.getValue(R.integer.download_expanded_view_cols, typedValue, true)
        columnsCount = typedValue.data

        val layoutManager = GridLayoutManager(context, columnsCount)
        findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            this.layoutManager = layoutManager
            addItemDecoration(
                GridSpacingItemDecoration(
                    resources.getDimension(R.dimen.keyline_1).toInt()
                )
            )
        }
    }

    override fun loadDownloads(model: MyLibraryViewModel) {
        val screenSize = DimensionUtils.getScreenSize(context)
        val isTablet = DimensionUtils.isTablet()
        val paddingHorizontalPx = DimensionUtils.dpToPx(if (isTablet) 40 else 20)
        val paddingVerticalPx = DimensionUtils.dpToPx(if (isTablet) 12 else 20)

        // A new adapter is built on every load; its cells add their subscriptions to this view's
        // subscription, which the base clears on detach.
        val adapter = DownloadedView.DownloadedItemsAdapter(model, subscription).apply { setHasStableIds(true) }

        // Cell width is the screen width minus the fixed side bar, divided by the span count; for
        // example, a 1600px screen with an 80px bar and 4 columns gives 380px.
        val widthPx =
            ((screenSize.x - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) /
                (findViewById<RecyclerView>(R.id.downloads_recycler_view).layoutManager as GridLayoutManager).spanCount).toInt()

        findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            // Only the start and top padding are set, and the end and bottom are zeroed;
            // clipToPadding false lets cells scroll through the padded area.
            setPadding(paddingHorizontalPx, paddingVerticalPx, 0, 0)
            clipToPadding = false
            this.adapter = adapter
        }

        // The thumbnail width passed on is the cell width minus the keyline spacing and the start
        // padding; with a 16px keyline and 40px of padding, 380 becomes 324.
        subscription.add(model.loadItems(
            widthPx - resources.getDimension(R.dimen.keyline_1).toInt() - paddingHorizontalPx,
            screenSize.x,
            screenSize.y
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items ->
                if (items.isEmpty()) {
                    // On an empty result only visibility changes; the adapter keeps whatever items
                    // it held before.
                    findViewById<View>(R.id.downloads_placeholder).visibility =
                        View.VISIBLE
                    findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility =
                        View.GONE
                } else {
                    adapter.items = items
                    adapter.notifyDataSetChanged()
                    findViewById<View>(R.id.downloads_placeholder).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility =
                        View.VISIBLE
                }
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }
}
