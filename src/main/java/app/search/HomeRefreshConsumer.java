/*
 * Rx Consumer that discards each emitted item and reloads the hub view model once per emission.
 */
package app.search;

import io.reactivex.functions.Consumer;

public final class HomeRefreshConsumer<T> implements Consumer {
    public final PublicationsHubViewModel host;

    public HomeRefreshConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.host = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object obj) {
        this.host.reloadHub();
    }
}
