/*
 * Inflates the expanded my-library layout and sets up its downloads RecyclerView as a grid, with
 * spacing between items. The column count comes from an integer resource. setMode can switch the
 * RecyclerView between a grid and a list. Subscriptions added to subscription are disposed when
 * the view is detached.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.decoration.SpacingItemDecoration as SpacingDecoration
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.localstore.DisplayMode
import io.reactivex.disposables.CompositeDisposable

open class DownloadedView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * Read from the download_expanded_view_cols integer resource in init; stays 0 until then.
     */
    private var columns: Int = 0
    val subscription: CompositeDisposable = CompositeDisposable()
    private var recyclerView: RecyclerView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)
        // The TypedValue is filled from the resource, and for an integer resource its data field
        // holds the number itself.
        TypedValue().also { value ->
            resources.getValue(R.integer.download_expanded_view_cols, value, true)
            columns = value.data
        }
        val manager = GridLayoutManager(context, getColumns())
        findViewById<View>(R.id.downloads_placeholder)
        // The ?. means that if the layout has no downloads_recycler_view, recyclerView stays null
        // and no manager or decoration is set.
        recyclerView = findViewById<RecyclerView>(R.id.downloads_recycler_view)?.apply {
            layoutManager = manager
            addItemDecoration(SpacingDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
        }
    }

    /**
     * The parent argument is not used; this simply delegates with null attributes.
     */
    constructor(context: Context, parent: ViewGroup) : this(context, null)

    private fun getColumns(): Int {
        return columns + 0
    }

    private fun setMode(mode: DisplayMode) {
        recyclerView?.let {
            with(it.context) {
                // Grid builds a new GridLayoutManager with the resource column count, and List
                // builds a vertical LinearLayoutManager. Any other mode leaves the current manager
                // in place.
                when (mode) {
                    DisplayMode.Grid -> it.layoutManager = GridLayoutManager(this, getColumns())
                    DisplayMode.List -> it.layoutManager = LinearLayoutManager(this)
                    else -> {}
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After dispose, the CompositeDisposable stays disposed, so anything added to it later is
        // disposed at once.
        subscription.dispose()
    }
}
