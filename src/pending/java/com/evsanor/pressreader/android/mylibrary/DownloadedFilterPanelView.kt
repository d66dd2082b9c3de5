package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.lnc.android.R
import filters.FilterPanelAdapter
import filters.FilterPanelListener

/**
 * Filter panel for downloads: it inflates its layout and shows a FilterPanelAdapter in a vertical
 * RecyclerView. The adapter's listener is a FilterPanelListener built around this view.
 */
class DownloadedFilterPanelView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    private val adapter: FilterPanelAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_filter_panel_view, this)

        // The adapter and its listener are set up before being attached to the RecyclerView below.
        adapter = FilterPanelAdapter(context)
        adapter.listener = FilterPanelListener(this)

        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The qualified this is needed because, inside apply, a bare adapter would mean the
            // RecyclerView's own adapter property.
            adapter = this@DownloadedFilterPanelView.adapter
        }
    }

    /**
     * The parent is ignored; this delegates with null attributes.
     */
    constructor(context: Context, parent: ViewGroup) : this(context, null)

    companion object {
        const val defaultMode = 0
    }
}
