package app.article3

import android.view.View

/**
 * Takes the image-preview card's layout listener off its description when the description leaves
 * the window, so a recycled card is not laid out by the listener of its previous item.
 */
internal class ImagePreviewAttachListener(private val holder: ImagePreviewViewHolder) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        v.removeOnLayoutChangeListener(holder.layoutListener)
        v.removeOnAttachStateChangeListener(this)
    }
}
