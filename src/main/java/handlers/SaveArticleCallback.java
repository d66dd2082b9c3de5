package handlers;

import app.article.Article;
import app.bus.EventBus;
import app.events.ContentHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Runs when an article was saved from its menu: the views showing it hear of the change. */
public class SaveArticleCallback implements Function0<Unit> {
    public final Article article;

    public SaveArticleCallback(Article article) {
        this.article = article;
    }

    @Override
    public Unit invoke() {
        EventBus.INSTANCE.post(new ContentHolder(article));
        return Unit.INSTANCE;
    }
}
