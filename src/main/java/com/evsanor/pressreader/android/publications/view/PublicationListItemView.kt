/*
 * A full-width list row for one issue, built on ThumbnailView. bind fills the thumbnail, ribbon,
 * title, date, smart-layout icon and download progress from an IssueItem, then wires clicks. A tap
 * on the row calls openIssue with true, while taps on the title or date call it with false. Date
 * text is hidden for MyLibraryDocument issues.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.mylibrary.document.MyLibraryDocument
import app.library.IssueItem

open class PublicationListItemView(context: Context, attrs: AttributeSet?) :
    ThumbnailView(context, attrs) {
    override val layoutId get() =
        R.layout.publication_list_item_view

    override fun configureLayout() {
        super.configureLayout()
        // The row spans its parent's width and wraps its content in height.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun bind(model: IssueItem) {
        // Clears the thumbnail before loading the new one, then updates the ribbon.
        resetThumbnail()
        loadThumbnail(model)
        updateRibbon(model)
        findViewById<TextView>(R.id.title).text = model.title
        val isLibrary = model.newspaper is MyLibraryDocument
        // Both branches set the date's visibility, so a view reused after a library item shows its
        // date again.
        if (isLibrary) {
            findViewById<TextView>(R.id.date).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date).text =
                model.getIssueDate(monthYearDateFormat)
        }
        findViewById<View>(R.id.smart_layout_icon).visibility =
            if (model.isSmartEnabled) View.VISIBLE else View.GONE

        findViewById<DownloadProgressView>(R.id.download_progress).apply {
            // Progress is made visible on every bind and driven by the issue's action.
            visibility = View.VISIBLE
            bind(model.createAction())
        }

        setOnClickListener {
            model.openIssue(context, true)
        }
        // Title and date get their own listener, so taps on them take the false path instead of
        // the row's.
        val openToc = OnClickListener {
            model.openIssue(context, false)
        }
        findViewById<TextView>(R.id.title).setOnClickListener(openToc)
        findViewById<TextView>(R.id.date).setOnClickListener(openToc)
    }
}
