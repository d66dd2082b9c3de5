/*
 * Kotlin callback with no arguments that asks the flow listener to open the channel of the
 * article's source author.
 */
package app.article3;

import app.article.Article;
import app.article.Author;
import app.flow.FlowListener;

public final class OpenSourceAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	public final FlowListener listener;

	public final Article article;

	@Override
	public Object invoke() {
		this.openSource();
		return kotlin.Unit.INSTANCE;
	}

	public OpenSourceAction(FlowListener listener, Article article) {
		// Arity 0 matches Function0.
		super(0);
		this.listener = listener;
		this.article = article;
	}

	private void openSource() {
		FlowListener listener = this.listener;
		// The source is read when the callback runs, so a null source at that point throws.
		Author source = this.article.source;
		listener.openSource(source.getChannelId());
	}
}
