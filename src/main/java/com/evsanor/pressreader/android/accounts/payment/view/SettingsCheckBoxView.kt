/*
 * Inflates a settings row with a label, a description, a SwitchCompat and a divider, and fills the
 * label and divider from XML attributes. The init block runs before each secondary constructor
 * body, so the views are found before applyAttributes uses them; the one-argument constructor
 * skips attributes.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.ids.ResourceIds
import app.newspaper.getLayoutInflater
import com.evsanor.lnc.android.R

class SettingsCheckBoxView : FrameLayout {
    var name: TextView
    var description: TextView
    val checkBox: SwitchCompat
    var divider: View

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    init {
        context.getLayoutInflater().inflate(R.layout.settings_checkbox_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
    }

    /**
     * Does nothing when attrs is null. Index 1 of toolbarIds sets the label, and a true value at
     * index 0 hides the divider. The description and the switch are left as the layout defines
     * them.
     */
    fun applyAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val lineAttr = context.obtainStyledAttributes(
                attrs,
                ResourceIds.toolbarIds, 0, 0
            )
            this.name.text = lineAttr.getString(1)
            if (lineAttr.getBoolean(0, false)) {
                this.divider.visibility = View.INVISIBLE
            }
            lineAttr.recycle()
        }
    }
}
