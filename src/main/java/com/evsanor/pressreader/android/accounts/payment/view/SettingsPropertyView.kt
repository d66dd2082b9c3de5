/*
 * Inflates a settings row showing a name and a value with a divider, and keeps a handle on the
 * inflated root as propertyView. XML attributes set the name, the divider's visibility and the
 * value text, read through two TypedArrays in turn. Init runs before each secondary constructor
 * body, so the views are ready when attributes are applied.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ids.ResourceIds
import app.newspaper.getLayoutInflater
import com.evsanor.lnc.android.R

class SettingsPropertyView : FrameLayout {
    var propertyView: View
    var name: TextView
    var value: TextView
    var divider: View

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    init {
        context.getLayoutInflater().inflate(R.layout.settings_property_view, this)
        // This is the first child of this view, which the inflate call above has just added.
        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)
    }

    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            var lineAttr = context.obtainStyledAttributes(
                attrs,
                ResourceIds.toolbarIds, 0, 0
            )
            this.name.text = lineAttr.getString(1)
            if (lineAttr.getBoolean(0, false)) {
                this.divider.visibility = View.INVISIBLE
            }
            lineAttr.recycle()

            // The first array is recycled before this one is obtained; index 0 of iconIds supplies
            // the value text.
            lineAttr =
                context.obtainStyledAttributes(
                    attrs, ResourceIds.iconIds, 0, 0
                )
            this.value.text = lineAttr.getString(0)
            lineAttr.recycle()
        }
    }
}
