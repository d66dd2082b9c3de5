/*
 * A RelativeLayout that passes the window insets it receives, unchanged, to each direct child.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout
import androidx.core.view.children

class InsetsDispatchingRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): RelativeLayout(context, attrs) {

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        children.forEach { view ->
            view.dispatchApplyWindowInsets(insets)
        }
        // Returns the incoming insets as they were, without calling RelativeLayout's own dispatch,
        // so this view's own inset handling is skipped.
        return insets
    }
}
