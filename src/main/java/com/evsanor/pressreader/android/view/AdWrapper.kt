/*
 * A FrameLayout that holds an ad, padded top and bottom by DimensionUtils.dpToPx(15), with
 * full-width, content-height layout params set at construction.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import app.analytics.DimensionUtils

class AdWrapper @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){

    init {
        setPadding(0, DimensionUtils.dpToPx(15), 0, DimensionUtils.dpToPx(15))
        // Set here so a parent that calls addView without params keeps these sizes.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
