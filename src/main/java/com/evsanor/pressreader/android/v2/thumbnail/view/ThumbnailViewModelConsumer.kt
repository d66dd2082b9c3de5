package com.evsanor.pressreader.android.v2.thumbnail.view

import app.library.IssueItem
import ol.e_2

internal class ThumbnailViewModelConsumer<T>(
    private val issue: IssueItem,
    private val view: ThumbnailView
) : e_2<T> {

    /**
     * The event payload is ignored, and every event re-reads the captured issue's access status.
     */
    override fun accept(eventData: T) {
        view.updateRibbon(issue)
    }

}
