/*
 * Supplies the articles view's animated page preview when invoked. It reads the controller's
 * articlesView on every call, so a view set or cleared later is seen, and returns null while no
 * articles view exists.
 */
package app.newsfeed;

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnimatedPagePreviewProvider extends Lambda implements Function0 {
	public final ArticleViewController owner;

	@Override
	public Object invoke() {
		ArticlesView article = owner.articlesView;
		return article != null ? article.getAnimatedPagePreview() : null;
	}

	public AnimatedPagePreviewProvider(ArticleViewController articleViewController) {
		super(0);
		owner = articleViewController;
	}
}
