/*
 * Inflates the onboarding header layout into this LinearLayout and lets callers give its title and
 * description the same left and right margin in pixels.
 */
package com.evsanor.pressreader.android.oem.onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.evsanor.lnc.android.R

class PublicationsHeaderView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.oem_onboarding_header, this)
    }

    fun setTextHorizontalMargin(marginPx: Int) {
        setTextHorizontalMargin(marginPx, findViewById(R.id.oem_onboarding_header))
        setTextHorizontalMargin(
            marginPx,
            findViewById(R.id.oem_onboarding_header_description)
        )
    }

    /**
     * Writes the margins into the view's existing layout params in place, so the view's params
     * must be MarginLayoutParams or the cast throws ClassCastException.
     */
    fun setTextHorizontalMargin(marginPx: Int, view: View) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = marginPx
            rightMargin = marginPx
        }
    }
}
