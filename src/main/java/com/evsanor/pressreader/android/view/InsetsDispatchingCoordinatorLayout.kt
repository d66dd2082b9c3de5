/*
 * An open CoordinatorLayout that hands the window insets it receives to each direct child itself,
 * before running CoordinatorLayout's normal dispatch.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children

open class InsetsDispatchingCoordinatorLayout : CoordinatorLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        // Every child gets the same unmodified insets, so one child consuming them does not hide
        // them from its siblings.
        children.forEach { view ->
            view.dispatchApplyWindowInsets(insets)
        }

        // The returned insets are whatever the standard dispatch yields.
        return super.dispatchApplyWindowInsets(insets)
    }
}
