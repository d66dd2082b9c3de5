/*
 * Reloads the publications hub on every CollectionsUpdate it receives. Any collections change
 * triggers the same full reload, whatever the update carries.
 */
package app.search;

import collections.CollectionsUpdate;
import io.reactivex.functions.Consumer;

public final class CollectionsObserver<T> implements Consumer {

    public final PublicationsHubViewModel model;

    public CollectionsObserver(PublicationsHubViewModel publicationsHubViewModel) {
        this.model = publicationsHubViewModel;
    }

    @Override
    public void accept(Object it) {
        CollectionsUpdate update = (CollectionsUpdate) it;
        this.model.reloadHub();
    }
}
