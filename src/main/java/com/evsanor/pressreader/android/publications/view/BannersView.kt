/*
 * Sets up a horizontally scrolling RecyclerView for promo banners, with padding and spacing taken
 * from dimension resources. No adapter is set here.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.lnc.android.R

import app.feed.decoration.SpacingItemDecoration

class BannersView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {
    /**
     * Kept for callers to set; nothing in this class calls it.
     */
    var listener: BannersListener? = null

    init {
        LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
            layoutManager = this
        }

        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val spacing = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_cell_spacing)
        val verticalPadding = resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_top_spacing)
        // The same top spacing value pads both the top and the bottom.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        // Turning clipping off lets cells scroll through the padded edges instead of being cut at
        // the padding line.
        clipToPadding = false

        SpacingItemDecoration(spacing).apply {
            addItemDecoration(this)
        }
    }

    /**
     * Declares no methods, so an implementer receives no events through it.
     */
    interface BannersListener
}
