package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.children
import app.messages.NewspaperHelper
import app.newspaper.cells.NewspaperCell
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

open class PublicationsRowView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // With this as root, inflate attaches the layout and returns the row itself, so the list
        // is looked up inside the row.
        val view = LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)
        if (view != null) {
            linearLayout = view.findViewById(R.id.list)
        }
    }

    val subscription = CompositeDisposable()

    var thumbnails: MutableList<ThumbnailView> = ArrayList()
    var oldThumbnails: MutableList<ThumbnailView> = ArrayList()
    var oldSpaces: MutableList<Space> = ArrayList()
    var spaces: MutableList<Space> = ArrayList()

    var minVisibleCount = 0
    var maxVisibleCount = 0
    var haveIssues = false
    var linkedService = false

    lateinit var linearLayout: LinearLayout


    // Returns the row's thumbnails and spaces to the pools and empties the row
    fun recycleChildren() {
        for (child in linearLayout.children) {
            if (child is ThumbnailView) {
                // Thumbnails go into the pool before recycle, so every detached thumbnail stays
                // reusable.
                thumbnails.add(child)
                child.recycle()

            } else if (child is Space) {
                spaces.add(child)
            }
        }

        // Children are removed only after the loop, so the iteration over them is not disturbed
        // while views are pooled.
        linearLayout.removeAllViews()
        subscription.clear()
    }

    /**
     * Lays out up to columnCount thumbnails of items side by side across containerWidth, a space
     * between two of them; thumbnails and spaces come from the pools recycleChildren fills. The
     * cells keep the aspect of the publication cell and take the row's haveIssues and linkedService.
     */
    fun populate(containerWidth: Int, items: List<HubItem.Newspaper>, baseUrl: String, columnCount: Int) {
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
}
