/*
 * A vertical LinearLayout that draws the settings block background behind the rows placed in it;
 * the init block sets both for every constructor.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.newspaper.getDrawableCompat
import com.evsanor.lnc.android.R

class SettingsBlockView : LinearLayout {
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        orientation = VERTICAL
        background = context.getDrawableCompat(R.drawable.settings_block_bg)
    }
}
