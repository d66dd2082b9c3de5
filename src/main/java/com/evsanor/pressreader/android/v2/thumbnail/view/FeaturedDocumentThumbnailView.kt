/*
 * Inflates the layout named by layoutId into this frame. When the inflated thumbnail has neither
 * its width nor its height set to wrap_content, it calls setThumbnailSizeExplicit(true).
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.evsanor.lnc.android.R

open class FeaturedDocumentThumbnailView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    init {
        // layoutId is open and is read during init, so an override runs before the subclass's own
        // fields are initialized and must not depend on them.
        LayoutInflater.from(context).inflate(layoutId, this)
        findViewById<View>(R.id.thumbnail).also {
            if (it.layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT && findViewById<View>(
                    R.id.thumbnail
                ).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
            ) setThumbnailSizeExplicit(true)
        }
    }

    open val layoutId: Int
        get() = R.layout.thumbnail_view

    fun setThumbnailSizeExplicit(explicit: Boolean) {

    }
}
