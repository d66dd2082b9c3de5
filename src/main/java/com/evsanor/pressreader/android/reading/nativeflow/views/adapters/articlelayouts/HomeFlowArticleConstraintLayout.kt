package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import kotlin.math.max

/**
 * Sizes itself to the tallest stack of children linked through the j constraint, then stretches
 * the children to fit that height.
 */
internal class HomeFlowArticleConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // grab each child and set their height to wrap content:
        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            if (child !is Guideline) {
                val params = child.layoutParams
                // Overrides any height from XML so that the first pass measures each child's
                // natural height.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        // call super to allow measurement of children:
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // for every child, add up its height and the heights of the views it is chained to
        // through the j constraint, and keep the largest total:
        var contentHeight = 0
        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            if (child !is Guideline) {
                var childHeight = child.measuredHeight
                val params = child.layoutParams as ConstraintLayout.LayoutParams
                var topTarget = params.topToBottom
                // -1 means there is no target. The targets must not form a cycle among the
                // children, or this loop never ends.
                while (topTarget != -1) {
                    val topTargetView =
                        (0 until childCount).map { getChildAt(it) }.find { it.id == topTarget }
                    // A target that is not a direct child, such as the parent, ends the chain.
                    if (topTargetView == null) break
                    val topTargetParams = topTargetView.layoutParams as ConstraintLayout.LayoutParams
                    // For example, a child 40 high chained to one 30 high, which is chained to one
                    // 20 high, gives 90.
                    childHeight += topTargetView.measuredHeight
                    topTarget = topTargetParams.topToBottom
                }
                contentHeight = max(contentHeight, childHeight)
            }
        }

        // loop through children and set their layout height to zero:
        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            if (child !is Guideline) {
                val params = child.layoutParams
                // Height 0 is match-constraint, so the second, exact pass stretches the children
                // to their constraints within the computed height.
                params.height = 0
            }
        }

        // run the measurement pass again with the computed content height:
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
        )
    }
}
