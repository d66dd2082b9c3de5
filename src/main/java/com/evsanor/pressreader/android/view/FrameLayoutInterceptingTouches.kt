/*
 * A FrameLayout whose touch interception can be decided by a plugged-in listener, falling back to
 * normal FrameLayout interception.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import app.list.TouchInterceptor as TouchInterceptListener

class FrameLayoutInterceptingTouches @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Asked on every intercept check; null means no extra interception.
     */
    var interceptTouchListener: TouchInterceptListener? = null

    /**
     * The == true comparison treats a null listener the same as a false answer.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = interceptTouchListener?.onTouch(ev) == true
            || super.onInterceptTouchEvent(ev)
}
