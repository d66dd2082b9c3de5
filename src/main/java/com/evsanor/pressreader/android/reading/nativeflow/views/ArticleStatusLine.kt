/*
 * Hides optional children when the row of children is too wide for the width it is offered. Every
 * child is first measured as wrap_content. Then, working back from the last child, each child
 * tagged "unnecessary" is set to GONE while the running width still exceeds the offered width.
 * After that, LinearLayout measures the remaining children again.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

internal class ArticleStatusLine(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    // Sum of the measured widths of all children, including their horizontal margins
    private val maxChildWidth: Int
        get() {
            return (0 until childCount).map { getChildAt(it) }.fold(0) { acc, child ->
                acc + child.measuredWidth + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)

        (0 until childCount).map { getChildAt(it) }.forEach { child ->
            child.measure(
                getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.WRAP_CONTENT),
                getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT)
            )
        }

        var currentWidth = maxChildWidth

        // Starting from the last child, hide children tagged "unnecessary" while the content is too wide
        for (index in (childCount - 1).downTo(0)) {
            val child = getChildAt(index)
            if (child.tag != null && child.tag == "unnecessary") {
                if (currentWidth > maxWidth) {
                    (child).visibility = View.GONE
                    // For example, with an offered width of 300 and children of 200, 80 (tagged)
                    // and 60 (tagged), the total is 340. Hiding the last child gives 280, which
                    // fits, so the 80-wide child stays visible.
                    currentWidth = currentWidth - (child.measuredWidth + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0) + ((child.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0))
                }
            }
        }

        // The second pass by LinearLayout skips the children just set to GONE, so the final size
        // reflects only the visible ones.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
