/*
 * A publications section sized for the bundle payment options screen. The list fills its parent's
 * height and gets side padding from a dimen, and each cell's width and height come from dimens
 * with 12dp between cells. The adapter is a NewspaperListSource built on the section's
 * subscription. It hides each thumbnail's control panel and gives publication cells an empty click
 * listener, so shown titles cannot be opened from here.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.publications.ui.NewspaperListSource
import app.publications.ui.PublicationAdapter
import app.analytics.DimensionUtils

class BundlePaymentOptionsPublicationsView(context: Context, attrs: AttributeSet?) :
    PublicationsSectionView(context, attrs) {

    /**
     * Runs after the base constructor has set up itemsRecycler; only the left and right padding
     * change, and the top and bottom padding are kept.
     */
    init {
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val dimensionPixelOffset =
            context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding)
        itemsRecycler.setPadding(
            dimensionPixelOffset,
            itemsRecycler.paddingTop,
            dimensionPixelOffset,
            itemsRecycler.paddingBottom
        )
    }

    override val cellHeight: Int get() {
        return context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)
    }

    override val cellSpacing: Int get() {
        return DimensionUtils.dpToPx(12)
    }

    override val cellWidth: Int get() {
        return context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)
    }

    /**
     * Called by the base section with its own linked service, page size and filter; the adapter it
     * returns shares the section's subscription.
     */
    override fun createAdapter(
        linkedService: String?,
        pageSize: Point,
        filter: NewspaperFilter.FilterMode?
    ): NewspaperListSource {
        return object : NewspaperListSource(
            linkedService,
            pageSize,
            true,
            subscription,
            filter
        ) {
            override fun createThumbnailView(parent: ViewGroup): ThumbnailView {
                return super.createThumbnailView(parent).apply { showControlPanel = false }
            }

            override fun onBindViewHolder(holder: PublicationAdapter.PublicationViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // The empty listener replaces whatever click handling the base bind installed, but
                // only for publication items; other hub item kinds keep their listeners.
                if (currentList[position] is HubItemView.Publication) {
                    holder.itemView.setOnClickListener { }
                }
            }
        }
    }
}
