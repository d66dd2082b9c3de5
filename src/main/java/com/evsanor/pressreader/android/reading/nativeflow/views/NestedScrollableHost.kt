/*
 * Lets a scrollable first child inside a ViewPager2 keep drags along the pager's axis while it can
 * still scroll that way, and hands them to the pager otherwise. Each time an event is intercepted,
 * it finds the nearest ViewPager2 ancestor and records the down point. On each move it compares
 * the scaled deltas with the touch slop and toggles requestDisallowInterceptTouchEvent on its
 * direct parent. The host never intercepts events itself; the return value is always
 * FrameLayout's.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f
    private val child: View?
        get() = if (childCount > 0) {
            getChildAt(0)
        } else null

    /**
     * Walks up the parent chain to the first ViewPager2 and yields null if there is none. With
     * null, interception does nothing beyond FrameLayout's default.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }


    @Suppress("unused")
    constructor(context: Context) : super(context) {
        touchSlop = ViewConfiguration.get(this.context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(this.context).scaledTouchSlop
    }

    private fun canScrollInDirection(parentOrientation: Int, direction: Float): Boolean {
        // The sign is negated because a positive finger delta moves content back toward the start.
        // For example, dx = +30 asks whether the child can scroll in direction -1.
        val d = -sign(direction).toInt()
        return when (parentOrientation) {
            // 0 and 1 are the values of ViewPager2.ORIENTATION_HORIZONTAL and
            // ORIENTATION_VERTICAL.
            0 -> child?.canScrollHorizontally(d) ?: false
            1 -> child?.canScrollVertically(d) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        parentViewPager?.orientation?.let { parentOrientation ->
            // Only intercept if we have a child that can scroll
            val canScrollTowardsFirstPage = canScrollInDirection(parentOrientation, -1f)
            // If the child can scroll in neither direction, the host leaves every gesture to the
            // pager.
            val canScrollInGestureDirection = canScrollTowardsFirstPage || canScrollInDirection(parentOrientation, 1f)
            if (canScrollInGestureDirection) {
                val isHorizontal = parentOrientation == ViewPager2.ORIENTATION_HORIZONTAL

                if (e.action == MotionEvent.ACTION_DOWN) {
                    downX = e.x
                    downY = e.y
                    // The gesture is claimed at once on down, so the pager cannot take it before
                    // the slop is crossed.
                    parent.requestDisallowInterceptTouchEvent(true)
                } else if (e.action == MotionEvent.ACTION_MOVE) {
                    val dx = e.x - downX
                    val dy = e.y - downY
                    // The delta along the pager's axis is halved, which biases the decision toward
                    // the child. For example, in a horizontal pager, dx = 30 and dy = 20 scale to
                    // 15 and 20.
                    val scaledDx = abs(dx) * (if (isHorizontal) .5f else 1f)
                    val scaledDy = abs(dy) * (if (isHorizontal) 1f else .5f)

                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // This is true when the larger scaled delta runs across the pager's axis.
                        if (isHorizontal == (scaledDy > scaledDx)) {
                            // Gesture is perpendicular, allow all parents to intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // Gesture is parallel, query child if movement in that direction is possible
                            if (canScrollInDirection(
                                    parentOrientation,
                                    if (isHorizontal) dx else dy
                                )
                            ) {
                                // Child can scroll, disallow all parents to intercept
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                // Child cannot scroll, allow all parents to intercept
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(e)
    }

}
