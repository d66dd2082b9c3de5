/*
 * Inflates a settings row layout into this frame and fills it from XML attributes: a label string,
 * a flag that hides the divider and a flag that centres the label. Kotlin runs the init block
 * before each secondary constructor body, so the child views are found before applyAttributes
 * reads them.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ids.ResourceIds
import app.newspaper.getLayoutInflater
import com.evsanor.lnc.android.R

class SettingsActionView : FrameLayout {
    var name: TextView
    var divider: View

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    init {
        context.getLayoutInflater().inflate(R.layout.settings_action_view, this)
        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
    }

    /**
     * Does nothing when attrs is null, which is what the one-argument constructor relies on by
     * never calling it.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            var lineAttr = context.obtainStyledAttributes(
                attrs,
                ResourceIds.toolbarIds, 0, 0
            )
            // Index 1 of toolbarIds gives the label text, and a true value at index 0 hides the
            // divider while keeping its space.
            this.name.text = lineAttr.getString(1)
            if (lineAttr.getBoolean(0, false)) {
                this.divider.visibility = View.INVISIBLE
            }
            // The first TypedArray is recycled before the variable is reused for the second one.
            lineAttr.recycle()
            lineAttr = context.obtainStyledAttributes(
                attrs,
                ResourceIds.buttonIds, 0, 0
            )
            // A true value at index 0 of buttonIds centres the label horizontally.
            if (lineAttr.getBoolean(0, false)) {
                this.name.gravity = Gravity.CENTER_HORIZONTAL
            }
            lineAttr.recycle()
        }
    }
}
