/*
 * Inflates the settings_switch_view layout into this FrameLayout and keeps references to its
 * label, switch and divider. Each constructor inflates the layout first and then looks up the
 * three children, so the fields are set before anything reads them. The two constructors that take
 * an AttributeSet then call applyAttributes, which sets the label text and can hide the divider.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evsanor.lnc.android.R
import app.ids.ResourceIds
import app.newspaper.getLayoutInflater

class SettingsSwitchView : FrameLayout {

    var name: TextView
    var divider: View
    val switch: SwitchCompat

    /**
     * This constructor passes null attributes and never calls applyAttributes, so the label keeps
     * the text from the layout and the divider stays visible.
     */
    constructor(context: Context) : super(context, null) {
        getContext().getLayoutInflater().inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs, 0) {
        getContext().getLayoutInflater().inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) :
            super(context, attrs, defStyleAttr) {

        getContext().getLayoutInflater(
            
        ).inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)

        applyAttributes(attrs)
    }

    /**
     * Reads the styled attributes against ResourceIds.toolbarIds: index 1 gives the label text,
     * and a true boolean at index 0 makes the divider INVISIBLE, so it still takes up its space.
     * Null attrs changes nothing. The typed array is recycled once both values are read.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let { nonNullAttrs ->
            context.obtainStyledAttributes(nonNullAttrs, ResourceIds.toolbarIds, 0, 0)
                .apply {
                    name.text = getString(1)
                    if (getBoolean(0, false)) {
                        divider.visibility = INVISIBLE
                    }
                }
                .recycle()
        }
    }

}
