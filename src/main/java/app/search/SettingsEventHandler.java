package app.search;

import io.reactivex.functions.Consumer;

/** Rebuilds the publications hub's sections on a change of a catalog setting; the event carries nothing it reads. */
public final class SettingsEventHandler<T> implements Consumer<Object> {
    public final PublicationsHubViewModel host;

    public SettingsEventHandler(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void accept(Object event) {
        host.reloadHub();
    }
}
