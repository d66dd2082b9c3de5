package lormerex

import android.app.Activity
import android.view.View
import app.nav.ViewNavigator
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode
import share.ArticleShareHelper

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
 * The tool row under the article shown at [newPos] in the pager, as the single article screen's
 * tools (ToolsBlockListener) use the article listener, with the current article: share offers it to
 * the apps that take shared text; download goes through the read path (service checks, sign-in);
 * bookmark opens the collections picker (onArticleDownloaded); the "more" button opens the article
 * menu at the button (onRelatedArticleMenu); summary is onArticleFollowed.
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
        ArticleShareHelper.share(ViewNavigator.findActivity<Activity>(view.context), service, view.currentArticle)
    }

    override fun onDownloadClicked() {
        view.currentArticle?.let { listener.onArticleRead(it) }
    }

    override fun onBookmarkClicked() {
        view.currentArticle?.let { listener.onArticleDownloaded(it) }
    }

    override fun onAnchorClicked(anchor: View) {
        view.currentArticle?.let { listener.onRelatedArticleMenu(it, Math.round(anchor.x), Math.round(anchor.y), anchor, false) }
    }

    override fun onSummaryClicked() {
        view.currentArticle?.let { listener.onArticleFollowed(it) }
    }
}
