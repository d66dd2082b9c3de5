/*
 * Draws a drawable divider below every visible RecyclerView child except the last, over the
 * rendered items, inset on both sides by the list's padding plus a fixed horizontal margin.
 */
package app.feed.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.lnc.android.R

class FeedDividerDecoration(context: Context, dividerId: Int) : RecyclerView.ItemDecoration() {

    val divider: Drawable = ContextCompat.getDrawable(context, dividerId)!!

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        val margin = parent.context.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin)
        val left = parent.paddingLeft + margin
        val right = parent.width - parent.paddingRight - margin

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            // Stopping before the last child keeps a divider from appearing under the final
            // visible item.
            if (i == childCount - 1) break
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
