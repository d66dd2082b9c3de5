/*
 * A LinearLayoutManager, with the orientation and reverse flag passed in, that turns down every
 * request to scroll a child rectangle into view, so focus changes and child requests leave the
 * list's scroll position unchanged.
 */
package com.evsanor.pressreader.android.publications.viewcontroller

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PublicationsHubLinearLayoutManager(
    recyclerView: RecyclerView,
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(
    context,
    orientation,
    reverseLayout
) {
    // Never scroll the list to bring a child into view
    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean
    ): Boolean {
        // Returning false tells the caller that no scrolling took place.
        return false
    }
}
