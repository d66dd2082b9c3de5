package app.articledetails;

import app.article.Article;
import app.events.ContentHolder;

import app.bus.EventBus;
import kotlin.jvm.functions.Function0;


/**
 * Posts a new ContentHolder for the article on the event bus each time it is invoked. It always
 * returns null.
 */
public final class PostEventAction implements Function0 {

    public final Article source;

    public PostEventAction(Article article) {
        this.source = article;
    }

    @Override
    public final Object invoke() {
        EventBus.INSTANCE.post(new ContentHolder(source));
        return null;
    }
}
