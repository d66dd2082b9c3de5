package lormerex

import android.view.View
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode

/**
 * A tap on the article pager's page preview, for the article shown at [newPos] (reached from
 * [currentPos] in [mode]): goes to the listener as the preview tap (onArticleLiked, as the single
 * article screen's preview does).
 */
class ArticleActionClickListener(
    private val view: ArticlesView,
    private val newPos: Int,
    private val listener: ArticleDetailsView.Listener,
    private val currentPos: Int,
    private val mode: SmartFlowMode
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A tap that lands after the pager moved on to another article is dropped.
        if (view.currentArticlePosition != newPos) {
            return
        }
        val article = view.currentArticle ?: return
        listener.onArticleLiked(article)
    }
}

/**
 * The tool row under the article shown at [newPos] in the pager: each button goes to the
 * article listener with the current article (share, download, bookmark = save, the "more" menu =
 * the article actions popup, summary = the read/summary action).
 */
class ArticleToolsCallback(
    private val service: Service?,
    private val view: ArticlesView,
    private val newPos: Int,
    private val listener: ArticleDetailsView.Listener,
    private val currentPos: Int,
    private val mode: SmartFlowMode
) : ArticleToolsBlock.Listener {

    override fun onShareClicked() {
        view.currentArticle?.let { listener.onArticleShared(it) }
    }

    override fun onDownloadClicked() {
        // Downloads need the article's service (the tools row shows the button in online feeds only).
        if (service == null) {
            return
        }
        view.currentArticle?.let { listener.onArticleDownloaded(it) }
    }

    override fun onBookmarkClicked() {
        view.currentArticle?.let { listener.onArticleSaved(it) }
    }

    override fun onAnchorClicked(anchor: View) {
        view.currentArticle?.let { listener.onArticleFollowed(it) }
    }

    override fun onSummaryClicked() {
        view.currentArticle?.let { listener.onArticleRead(it) }
    }
}
