/*
 * Article details presenter that turns related-article, share and section events into navigation.
 * Each event calls the host controller's page controller with the host's dialog router. The
 * constructor passes the controller and the view, tools, feed and preview providers to the base
 * presenter and keeps the host for navigation.
 */
package app.newsfeed;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.article.Article;
import app.articledetails.ArticleDetailsPresenter;
import feed.FeedProvider;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

public final class PageNavigator extends ArticleDetailsPresenter {
    public final ArticleViewController host;

    @Override
    public void onRelatedArticleOpened(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        // A related article opens as an article detail on the dialog router.
        host.getPageController().openArticleDetail(host.getDialogRouter(), article);
    }

    @Override
    public void onArticleShared(Article article) {
        Intrinsics.checkNotNullParameter(article, "article");
        // A shared article opens through openArticleController rather than the detail screen.
        host.getPageController().openArticleController(host.getDialogRouter(), article);
    }

    @Override
    public void onSectionOpened(HomeFeedSection homeFeedSection) {
        // Unlike the two handlers above, this one does not check its argument, so a null section
        // is passed through.
        host.getPageController().openHomeFeedSection(host.getDialogRouter(), homeFeedSection);
    }

    public PageNavigator(
            ArticleViewController host,
            BaseController controller,
            Function0 articleViewProvider,
            Function0 articleToolsBlockProvider,
            FeedProvider feedProvider,
            Function0 pagePreviewProvider
    ) {
        super(controller, articleViewProvider, articleToolsBlockProvider, feedProvider, pagePreviewProvider);
        this.host = host;
    }
}
