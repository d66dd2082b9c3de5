package app.articledetails;

import opinion.Opinion;

import app.article.Article;
import app.images.ImageLoader;
import app.nav.ViewNavigator;

/**
 * What the article actions popup of the article details screen reports to its presenter: an
 * opinion picked in the popup's comments opens as the details listener opens one; Listen opens the
 * player on the current article (its radio screen, which reads the shared article aloud); Translate
 * opens the article's language picker through the screen's own callbacks (ArticleDetailsActions).
 */
public final class HubAdapter extends ImageLoader {
    public final ArticleDetailsPresenter presenter;

    public HubAdapter(ArticleDetailsPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public void showOpinion(Opinion opinion) {
        presenter.onBookmarkRequested(opinion);
    }

    @Override
    public void onProtectedActionClick() {
        Article article = presenter.getCurrentArticle();
        ViewNavigator navigator = presenter.viewController.getPageController();
        navigator.openCollectionController(presenter.viewController.getRouter(), navigator.createSharedObjectArgs(article.id, article), -1);
    }

    @Override
    public void onArticleSecondaryAction(Article article) {
        presenter.presenter.callbacks.showArticleMenu(article, null);
    }
}
