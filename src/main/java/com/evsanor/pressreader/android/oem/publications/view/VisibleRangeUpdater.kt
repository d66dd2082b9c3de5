/*
 * Counts the rows of DownloadedView's list now on screen and pushes that count into the view
 * model's visibleItems stream.
 */
package com.evsanor.pressreader.android.oem.publications.view

import androidx.recyclerview.widget.LinearLayoutManager

internal class VisibleRangeUpdater(
    private val callback: DownloadedView
) : Runnable {

    override fun run() {
        val recycler = callback.recycler
        // The cast throws unless the recycler uses a LinearLayoutManager or subclass.
        val layoutManager = recycler
            .layoutManager
                as LinearLayoutManager
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Publishes the number of items between the first and last visible positions
        if (first != -1 && last != -1) {
            callback.viewModel.visibleItems.onNext(last - first + 1)
        }
    }
}
