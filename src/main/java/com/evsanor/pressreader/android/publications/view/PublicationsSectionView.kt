/*
 * A frame layout that shows publications in a horizontal RecyclerView and builds a
 * NewspaperListSource adapter for them. The constructor inflates the layout, sets up the list and
 * adds a scroll listener. setNewspapers or populate then sizes each cell, creates the adapter,
 * installs it and restores a saved scroll position. haveIssues and linkedService must be set
 * before populating, because they are copied into each new adapter. When scrolling stops near the
 * start of the list, the optional ScrollListener is told.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.ui.NewspaperListSource
import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import app.feed.decoration.SpacingItemDecoration
import io.reactivex.disposables.CompositeDisposable
import app.analytics.DimensionUtils

open class PublicationsSectionView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // layoutId and cellSpacing are open and read during this superclass constructor, so
        // subclass overrides must not depend on subclass fields that are set later.
        val view = LayoutInflater.from(context).inflate(layoutId, this)
        if (view != null) {
            itemsRecycler = view.findViewById(R.id.publications_carousel_items_view)
            itemsRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Spacing is fixed here at construction, so a later change to cellSpacing does not
            // reach this decoration.
            itemsRecycler.addItemDecoration(SpacingItemDecoration(cellSpacing))
            itemsRecycler.isNestedScrollingEnabled = false
            itemsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Only the idle state triggers a check, so the listener fires once per
                        // settled scroll, not on every scrolled pixel.
                        notifyListener(recyclerView)
                    }
                }
            })
        }
    }

    @JvmField val subscription = CompositeDisposable()

    lateinit var itemsRecycler: RecyclerView

    var scrollListener: ScrollListener? = null

    val recyclerState: Parcelable?
        get() = (itemsRecycler.layoutManager?.onSaveInstanceState())

    var idObject: Any? = null

    var haveIssues = false
    var linkedService = false

    open val layoutId: Int get() = R.layout.publications_carousel_view

    open val gridSpanCount: Int get() = 2

    open val gridEdgePadding: Int get() = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)

    open val cellHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

    open val cellSpacing: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

    open val cellWidth: Int
        get() {
            val enable = context.resources.getBoolean(R.bool.publication_auto_adjust_item_width)

            var width = context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

            // On tablets, scale the cell slightly so the row fills the screen width more evenly
            if (enable && DimensionUtils.isTablet()) {
                val screenDimension = DimensionUtils.getDisplaySize(context)
                val offset = context.resources.getDimensionPixelOffset(R.dimen.nav_bar_bottom_fixed_size)
                val cellSize = width + cellSpacing
                val dif = ((screenDimension.x - offset) % cellSize).toDouble()
                if (dif > (cellSize * 0.95)) {
                    width = (width * 1.05).toInt()
                } else if (dif < (cellSize * 0.2)) {
                    width = (width * 0.9).toInt()
                }
            }
            return width
        }

    fun setNewspapers(newspapers: List<HubItemView<*>>, baseUrl: String, parcelable: Parcelable?) {
        populate(newspapers, baseUrl, parcelable, NewspaperFilter.FilterMode.All)
    }

    open fun populate(newspapers: List<HubItemView<*>>, baseUrl: String, parcelable: Parcelable?, mode: NewspaperFilter.FilterMode) {
        // A new adapter is built on every call, so its flags and item size reflect current values.
        val source = createAdapter(baseUrl, computeItemSize(cellWidth, cellHeight), mode)
        source.setItems(newspapers)

        itemsRecycler.adapter = source

        // Restoring after the adapter is set applies the saved position to the new items.
        // LinearLayoutManager ignores a null state.
        itemsRecycler.layoutManager?.onRestoreInstanceState(parcelable)
    }

    open fun createAdapter(url: String?, pageSize: Point, filterMode: NewspaperFilter.FilterMode?): NewspaperListSource {
        val source = NewspaperListSource(url, pageSize, true, subscription, filterMode)
        // compact follows haveIssues.
        source.compact = haveIssues
        source.linkedService = linkedService
        return source
    }

    /**
     * Phone example: a 1080 by 1920 display with spacing 10 gives maxW (1080-40)/2 = 520. Width
     * 600 and height 400 then become 520 by 400*520/600 = 346 with integer division. width must be
     * non-zero, because the height is divided by it.
     */
    open fun computeItemSize(width: Int, height: Int): Point {
        if (DimensionUtils.isTablet()) {
            return Point(width, height)
        } else {
            val displaySize = DimensionUtils.getDisplaySize(context)
            val w = Math.min(displaySize.x, displaySize.y)
            val maxW = (w - (4 * cellSpacing)) / 2
            val minW = Math.min(width, maxW)
            return Point(minW, (height * minW) / width)
        }
    }

    private fun notifyListener(recyclerView: RecyclerView) {
        val position = DimensionUtils.getPosition(recyclerView)
        // Fires only when the value from DimensionUtils.getPosition is 0 through 4 inclusive.
        if (position in 0..4) {
            scrollListener?.onVisibleItemsChanged(this)
        }
    }

    interface ScrollListener {
        fun onVisibleItemsChanged(view: PublicationsSectionView)
    }

    companion object {
        /** Java's static form of notifyListener (the scroll listener of the section's list). */
        @JvmStatic
        fun notifyListener(view: PublicationsSectionView, recyclerView: RecyclerView) = view.notifyListener(recyclerView)
    }
}
