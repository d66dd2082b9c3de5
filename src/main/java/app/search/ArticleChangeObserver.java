/*
 * Reloads the publications hub on each ArticleChangedEvent it receives. The reload does not depend
 * on which article changed, so every event triggers the same full reload.
 */
package app.search;

import app.events.ArticleChangedEvent;
import io.reactivex.functions.Consumer;

public final class ArticleChangeObserver<T> implements Consumer {

    public final PublicationsHubViewModel model;

    public ArticleChangeObserver(PublicationsHubViewModel publicationsHubViewModel) {
        this.model = publicationsHubViewModel;
    }

    @Override
    public void accept(Object it) {
        // The cast throws ClassCastException if an event of any other type is delivered here.
        ArticleChangedEvent articleChangedEvent = (ArticleChangedEvent) it;
        this.model.reloadHub();
    }
}
