/*
 * Supplies the articles view's tools block when invoked. It reads the controller's articlesView on
 * every call, so it sees views created or cleared later, and returns null while no articles view
 * exists.
 */
package app.newsfeed;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ArticleToolsBlockProvider extends Lambda implements Function0 {
	public final ArticleViewController owner;

	@Override
	public Object invoke() {
		ArticlesView article = owner.articlesView;
		return article != null ? article.getArticleToolsBlock() : null;
	}

	public ArticleToolsBlockProvider(ArticleViewController articleViewController) {
		super(0);
		owner = articleViewController;
	}
}
