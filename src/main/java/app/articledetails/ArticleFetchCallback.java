/*
 * Handles the article menu dialog's result. When the presenter's details view exists, it reloads
 * the stored article with no options and then tells the view which language it was translated
 * into.
 */
package app.articledetails;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import app.article.Article;
import menu.ArticleMenuDialog;
import app.translation.Translator;

public final class ArticleFetchCallback implements ArticleMenuDialog.Callback {
  public final ArticleDetailsPresenter presenter;
  public final Article article;

  @Override
  public final void onResult(Translator.Language language) {
    ArticleDetailsView view = this.presenter.articleDetailsView.invoke();
    if (view != null) {
      this.presenter.loadArticle(this.article, null);
      view.onTranslated(language);
    }

  }

  public ArticleFetchCallback(ArticleDetailsPresenter presenter, Article article) {
    this.presenter = presenter;
    this.article = article;
  }
}
