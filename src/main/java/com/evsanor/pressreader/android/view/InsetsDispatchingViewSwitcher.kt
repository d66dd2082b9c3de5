/*
 * An open ViewSwitcher that sends the same window insets to every child, including any child not
 * currently displayed.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.ViewSwitcher
import androidx.core.view.children

open class InsetsDispatchingViewSwitcher: ViewSwitcher {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        children.forEach { view ->
            view.dispatchApplyWindowInsets(insets)
        }
        // Returns the insets as received and bypasses the standard ViewGroup dispatch, so what
        // children consume does not change what the caller gets back.
        return insets
    }
}
