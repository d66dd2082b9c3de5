/*
 * A CoordinatorLayout that blocks touches to its children while Conductor controller changes run.
 * It counts the changes it has been told have started, minus those that have completed, as it
 * receives listener callbacks. Its window-inset handling comes from
 * InsetsDispatchingCoordinatorLayout.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler

class ChangeHandlerCoordinatorLayout : InsetsDispatchingCoordinatorLayout, ControllerChangeHandler.ControllerChangeListener {
    /**
     * Kept as a count rather than a flag so that overlapping changes block input until every one
     * has completed; two starts and one completion leave 1, which still blocks.
     */
    private var transitionCount = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onChangeCompleted(
        from: Controller?,
        to: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler
    ) {
        transitionCount--
    }

    override fun onChangeStarted(
        from: Controller?,
        to: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler
    ) {
        transitionCount++
    }

    // Swallows touches while a controller change is in progress
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true sends the rest of the gesture to this view's own onTouchEvent and sends
        // ACTION_CANCEL to the child that had it.
        return transitionCount > 0 || super.onInterceptTouchEvent(ev)
    }
}
