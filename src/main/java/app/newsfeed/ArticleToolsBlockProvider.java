package app.newsfeed;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import xm.a_2;
import ym.j_2;

public final class ArticleToolsBlockProvider extends j_2 implements a_2 {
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
