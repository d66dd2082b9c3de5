/*
 * A DrawerLayout that turns whatever measure specs it receives into exact ones before measuring.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Forces the layout to take exactly the size offered by its parent in both dimensions.
 */

class PRDrawerLayout : DrawerLayout {

    constructor(context: Context) : super(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Keeps only the offered sizes and makes both EXACTLY; an AT_MOST spec of 1080 by 1920 becomes
     * EXACTLY 1080 by 1920. DrawerLayout rejects non-exact specs outside edit mode, so this lets
     * it sit inside wrap_content parents.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val newWidth = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY)
        val newHeight = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY)
        super.onMeasure(newWidth, newHeight)
    }
}
