package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.library.IssueItem

class OrderThumbnailView : ThumbnailView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /** The item of the last bind; load() reloads its cover. */
    private var boundItem: IssueItem? = null

    /** (Re)loads the cover of the bound item; does nothing before the first bind. */
    fun load() {
        boundItem?.let { loadThumbnail(it) }
    }

    /**
     * Uses the shared binding, then wires the download progress and always hides the control
     * panel.
     */
    override fun bind(model: IssueItem) {
        super.bind(model)
        boundItem = model
        findViewById<DownloadProgressView>(R.id.download_progress).bind(model.createAction())
        findViewById<View>(R.id.control_panel).apply {
            visibility = View.GONE
        }

        // Each bind sets a new listener, replacing the previous one, so a recycled view opens the
        // issue it was last bound to.
        setOnClickListener {
            model.openIssue(context, true)
        }
    }
}
