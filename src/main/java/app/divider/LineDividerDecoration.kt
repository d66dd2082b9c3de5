/*
 * Draws a horizontal divider under RecyclerView items. The constructor turns the dp width into the
 * paint's pixel stroke width. getItemOffsets reserves that many pixels under each qualifying item,
 * and onDraw paints a line into that gap. Both read dividerPaint and use the same position test.
 */
package app.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

// 在条目底部绘制横向分割线的ItemDecoration
class LineDividerDecoration(context: Context, color: Int, width: Float) : RecyclerView.ItemDecoration() {
    // 分割线的画笔，strokeWidth即分割线的粗细（像素）
    @JvmField
    var dividerPaint: Paint? = Paint().apply { this.color = color }

    /**
     * Runs after the dividerPaint initializer, so the paint already exists here.
     */
    init {
        context.resources.apply {
            // width以dp为单位，换算成像素
            dividerPaint?.strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, width, displayMetrics
            )
        }
    }

    // 按画笔宽度在条目底部留出分割线的空间
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        if (view.layoutParams.let { (it as RecyclerView.LayoutParams).bindingAdapterPosition }
            < state.itemCount)
            // The fraction is dropped, so 1dp at density 1.5 gives 1.5px and a 1px gap.
            outRect.set(0, 0, 0, dividerPaint?.strokeWidth?.toInt() ?: 0)
        else
            outRect.setEmpty()
    }

    // 在条目底部从左到右画出分割线
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With a null paint nothing is drawn, matching the zero offset.
        dividerPaint?.let { paint ->
            // 线条中心相对条目底部的偏移量为画笔宽度的一半
            val line_y = paint.strokeWidth / 2

            for (i in 0 until parent.childCount) {
                parent.getChildAt(i).let {
                    if ((it.layoutParams as RecyclerView.LayoutParams).bindingAdapterPosition
                        < state.itemCount) {
                        // For a 3px stroke, y is bottom+1.5, so the line fills the 3px gap
                        // exactly.
                        c.drawLine(
                            it.left.toFloat(), it.bottom + line_y,
                            it.right.toFloat(), it.bottom + line_y,
                            paint
                        )
                    }
                }
            }
        }
    }
}
