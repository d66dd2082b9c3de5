/*
 * A frame layout that inflates a row layout and keeps a handle to its inner LinearLayout, plus
 * lists that pool ThumbnailView and Space children for reuse. recycleChildren moves each thumbnail
 * and space child into the pools, recycles the thumbnails, then empties the row and clears its
 * disposables. The visible-count and flag fields hold values for callers to read.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import androidx.core.view.children
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

open class PublicationsRowView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Inflating with this as root attaches the layout directly, so the returned view is this
        // frame itself.
        val view = LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)
        if (view != null) {
            // linearLayout is assigned only here, so using it when the inflate result is null
            // throws an uninitialized lateinit error.
            linearLayout = view.findViewById(R.id.list)
        }
    }

    /**
     * Holds the row's Rx subscriptions; recycleChildren clears them together with the views.
     */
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
                thumbnails.add(child)
                child.recycle()

            } else if (child is Space) {
                spaces.add(child)
            }
        }

        // Views are removed only after the loop, so the children sequence is not changed while it
        // is being iterated.
        linearLayout.removeAllViews()
        // clear disposes the current subscriptions but leaves the container usable for the row's
        // next use.
        subscription.clear()
    }

}
