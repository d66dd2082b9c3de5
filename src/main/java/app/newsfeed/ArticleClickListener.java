/*
 * Forwards an article picked in the articles view to the controller's article details presenter,
 * looked up at selection time. If no presenter is set, the selection is dropped; a null article
 * fails the parameter check first.
 */
package app.newsfeed;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import app.article.Article;
import app.articledetails.ArticleDetailsPresenter;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleClickListener implements ArticlesView.OnArticleSelectedListener {
	public final ArticleViewController owner;

	@Override
	public void onArticleSelected(Article article) {
		Intrinsics.checkNotNullParameter(article, "article");
		ArticleDetailsPresenter presenter = owner.articlePresenter;
		if (presenter != null) {
			presenter.setArticle(article);
		}
	}

	public ArticleClickListener(ArticleViewController articleViewController) {
		owner = articleViewController;
	}
}
