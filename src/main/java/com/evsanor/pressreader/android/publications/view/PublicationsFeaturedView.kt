/*
 * Featured form of a publications section. It supplies a FeaturedThumbnailFactory as the adapter,
 * marked compact when haveIssues is set, and takes its cell width, height and spacing from
 * dimension resources. When a resource flag allows it, cells grow taller on tablets.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.analytics.DimensionUtils
import app.publications.ui.FeaturedThumbnailFactory
import app.publications.ui.NewspaperListSource
import kotlin.math.max
import kotlin.math.min

class PublicationsFeaturedView(context: Context, attrs: AttributeSet?) :
    PublicationsSectionView(context, attrs) {

    override fun computeItemSize(orientation: Int, width: Int): Point {
        // Returns the two arguments unchanged, orientation as x and width as y.
        return Point(orientation, width)
    }

    override fun createAdapter(
        orientation: String?,
        pageSize: Point,
        height: NewspaperFilter.FilterMode?
    ): NewspaperListSource {
        // The factory shares the section's subscription; compact reflects haveIssues at the time
        // the adapter is created.
        val factory = FeaturedThumbnailFactory(orientation, pageSize, subscription)
        factory.compact = haveIssues
        return factory
    }


    override val cellHeight: Int get() {
        val largeForTablets: Boolean =
            context.resources.getBoolean(R.bool.publication_large_featured_section_for_tablets)
        var cellHeight: Int =
            context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_height)

        // On tablets the featured cells grow to 40% of the shorter screen side
        return if (largeForTablets && DimensionUtils.isTablet()) {
            val screenSize: Point = DimensionUtils.getScreenSize(context)
            // Example: a 300 px dimension on a 1200 by 1920 screen gives max(300, 480) = 480;
            // whenever 40% is below the dimension, the dimension is kept.
            max(cellHeight, (min(screenSize.x, screenSize.y) * 0.4).toInt())
        } else {
            cellHeight
        }

    }

    override val cellSpacing: Int get() {
        // Read from resources on each access rather than cached.
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_spacing)
    }

    override val cellWidth: Int get() {
        return context.resources.getDimensionPixelOffset(R.dimen.publications_featured_cell_width)
    }
}
