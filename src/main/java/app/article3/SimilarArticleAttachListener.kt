package app.article3

import android.view.View

/**
 * Takes the similar-article card's layout listeners off its title and description when the title
 * leaves the window, so a recycled card is not laid out by the listeners of its previous item.
 */
internal class SimilarArticleAttachListener(private val holder: SimilarArticleViewHolder) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
        holder.title?.removeOnLayoutChangeListener(holder.titleLayoutListener)
        holder.description?.removeOnLayoutChangeListener(holder.pagesLayoutListener)
        v.removeOnAttachStateChangeListener(this)
    }
}
