/*
 * Bus consumer that ignores each event's contents and redraws one issue's access ribbon on its
 * view.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import app.library.IssueItem
import io.reactivex.functions.Consumer

internal class ThumbnailViewModelConsumer<T>(
    private val issue: IssueItem,
    private val view: ThumbnailView
) : Consumer<T> {

    override fun accept(eventData: T) {
        view.updateRibbon(issue)
    }

}
