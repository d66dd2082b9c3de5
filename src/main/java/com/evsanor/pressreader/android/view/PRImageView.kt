/*
 * An AppCompatImageView that, in MATRIX scale type, builds its own image matrix each time its
 * frame is set. The drawable is scaled to the view width and pinned top-left. When
 * needFillVertically is on and that scaling would leave empty space below, the drawable is instead
 * scaled to the view height and centred horizontally. Changing the bitmap or scale type resets the
 * matrix and requests a layout so the matrix is computed again.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class PRImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * True by default; when false the image always fits the width and may leave a gap below or be
     * cut off at the bottom.
     */
    var needFillVertically: Boolean = true

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // Other scale types leave the matrix to ImageView.
        if (scaleType == ImageView.ScaleType.MATRIX && drawable != null) {
            val drawable = drawable
            // A drawable with no intrinsic width reports -1, and such a drawable, or one of width
            // 0, skips the matrix, so the width scale never divides by zero or a negative.
            if(drawable.intrinsicWidth > 0) {
                val m = imageMatrix
                var scale: Float
                var dx: Float
                val viewWidth: Float
                val viewHeight: Float
                var drawableWidth: Float
                val drawableHeight: Float

                viewWidth = (r - l).toFloat()
                drawableWidth = getDrawable().intrinsicWidth.toFloat()
                scale = viewWidth / drawableWidth
                dx = 0f

                if (needFillVertically) {
                    viewHeight = (b - t).toFloat()
                    val scaledDrawableHeight = scale * getDrawable().intrinsicHeight
                    // Example: a 1000 by 800 view and a 500 by 200 drawable give a width scale of
                    // 2 and a height of 400, which is below 800, so the scale becomes 4, the width
                    // 2000 and dx = (1000 - 2000) / 2 = -500, cropping 500 px on each side.
                    if (scaledDrawableHeight < viewHeight) {
                        drawableHeight = getDrawable().intrinsicHeight.toFloat()
                        scale = viewHeight / drawableHeight

                        drawableWidth = getDrawable().intrinsicWidth.toFloat()
                        val scaledDrawableWidth = scale * drawableWidth
                        dx = (viewWidth - scaledDrawableWidth) / 2
                    }
                }

                m.setScale(scale, scale, 0f, 0f)
                if (dx != 0f) {
                    m.postTranslate(dx, 0f)
                }
                imageMatrix = m
            }
        }

        // The matrix is set before super so the new frame uses it.
        return super.setFrame(l, t, r, b)
    }

    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)

        imageMatrix.reset()
        // Forces a layout pass, whose setFrame call recomputes the matrix for the new bitmap.
        requestLayout()
    }

    override fun setScaleType(scaleType: ImageView.ScaleType?) {
        super.setScaleType(scaleType)

        imageMatrix.reset()
        requestLayout()
    }
}
