package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import app.di.AppComponent2
import app.publications.ui.NewspaperListSource
import com.evsanor.lnc.android.R.id as ResourceIds
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import ui.featured.FeaturedAdapter

/**
 * Carousel of publications for the home screen, built on PublicationsSectionView. It overrides the
 * layout, the cell sizes and the adapter, and forwards item clicks and the empty-state button
 * click to an external Listener. When emptyViewEnabled is set, populate switches between the list
 * and an empty view. singleTitle changes both the adapter and the cell height, so it should be set
 * before the adapter and cell sizes are requested.
 */
class PublicationsHomeView(
    context: Context,
    attrs: AttributeSet?
) : PublicationsSectionView(context, attrs) {

    /**
     * Passed to FeaturedAdapter in createAdapter. In primary partner builds it also picks the
     * single-title cell height over the multi-publication height.
     */
    var singleTitle = false
    /**
     * While false, populate leaves the recycler and empty view visibility as they are.
     */
    var emptyViewEnabled = false

    var listener: Listener? = null

    /**
     * Each item takes the full span size, unchanged.
     */
    override fun computeItemSize(spanWidth: Int, spanHeight: Int): Point {
        return Point(spanWidth, spanHeight)
    }

    /**
     * The adapter is set to compact, and each item click is forwarded to listener. If listener is
     * null at click time, nothing happens.
     */
    override fun createAdapter(baseUrl: String?, pageSize: Point, mode: NewspaperFilter.FilterMode?): NewspaperListSource {
        return FeaturedAdapter(baseUrl, pageSize, subscription, singleTitle, mode).apply {
            compact = true
            clickListener = object : FeaturedAdapter.ClickListener {
                override fun onClick(view: View) {
                    listener?.onItemClick(view)
                }
            }
        }
    }

    override val layoutId: Int get() {
        return R.layout.publications_home_carousel_view
    }

    override fun populate(
        newspapers: List<HubItemView<*>>,
        baseUrl: String,
        parcelable: Parcelable?,
        mode: NewspaperFilter.FilterMode
    ) {
        // The mode argument is not passed on; the superclass always receives FilterMode.All.
        super.populate(newspapers, baseUrl, parcelable, NewspaperFilter.FilterMode.All)

        val isEmpty = newspapers.isEmpty()
        if (emptyViewEnabled) {
            itemsRecycler.visibility = if (isEmpty) View.GONE else View.VISIBLE
            val emptyView = findViewById<View>(ResourceIds.publications_carousel_empty_view)
            emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
            // The choose button's click listener is set only when the list is empty. A later call
            // replaces any listener set earlier.
            if (isEmpty) {
                findViewById<View>(ResourceIds.publications_carousel_empty_btn_choose_publications).setOnClickListener { view ->
                    listener?.onChooseClick(view)
                }
            }
        }
    }

    override val cellSpacing: Int get() {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
    }

    override val cellHeight: Int get() {
        // Primary partner builds take their heights from the home_cell dimensions. Other builds
        // use the featured cell height whatever singleTitle is.
        if (AppComponent2.getInstance().getConfig().appBuild.isPrimaryPartnerApp) {
            return if (singleTitle)
                context.resources.getDimensionPixelOffset(R.dimen.publications_home_cell_height_singletitle)
            else
                context.resources.getDimensionPixelOffset(R.dimen.publications_home_cell_height_multipub)
        } else {
            return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)
        }
    }

    override val cellWidth: Int get() {
        if (AppComponent2.getInstance().getConfig().appBuild.isPrimaryPartnerApp) {
            return context.resources.getDimensionPixelOffset(R.dimen.publications_home_cell_width_multipub)
        } else {
            return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
        }
    }

    interface Listener {
        fun onItemClick(view: View)
        fun onChooseClick(view: View)
    }
}
