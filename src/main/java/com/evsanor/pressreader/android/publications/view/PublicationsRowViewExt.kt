package com.evsanor.pressreader.android.publications.view

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import app.messages.NewspaperHelper
import app.newspaper.cells.NewspaperCell
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * Lays out up to columnCount thumbnails of items side by side across containerWidth, a space
 * between two of them; thumbnails and spaces come from the pools recycleChildren fills. The cells
 * keep the aspect of the publication cell and take the row's haveIssues and linkedService.
 */
fun PublicationsRowView.populate(containerWidth: Int, items: List<HubItem.Newspaper>, baseUrl: String, columnCount: Int) {
    recycleChildren()
    if (columnCount <= 0) return
    linearLayout.orientation = LinearLayout.HORIZONTAL
    val spacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    val cellWidth = ((containerWidth - spacing * (columnCount - 1)) / columnCount).coerceAtLeast(0)
    val cellHeight = cellWidth * resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height) /
            resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
    items.take(columnCount).forEachIndexed { index, item ->
        if (index > 0) {
            val space = if (spaces.isEmpty()) Space(context) else spaces.removeAt(spaces.size - 1)
            linearLayout.addView(space, LinearLayout.LayoutParams(spacing, 0))
        }
        val thumbnail = if (thumbnails.isEmpty()) ThumbnailView(context, null) else thumbnails.removeAt(thumbnails.size - 1)
        linearLayout.addView(thumbnail, LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT))
        NewspaperHelper.bindThumbnail(thumbnail, item)
        thumbnail.bind(NewspaperCell(item.newspaper, subscription, baseUrl, cellWidth, cellHeight, haveIssues, linkedService,
                false, NewspaperFilter.FilterMode.All))
    }
}
