package app.article3

/**
 * Posted after the similar-article card changed its line limits: lays the title and the
 * description out again outside the layout pass that changed them.
 */
internal class SimilarArticleRefreshRunnable(private val holder: SimilarArticleViewHolder) : Runnable {
    override fun run() {
        holder.title?.run {
            invalidate()
            requestLayout()
        }
        holder.description?.run {
            invalidate()
            requestLayout()
        }
    }
}
