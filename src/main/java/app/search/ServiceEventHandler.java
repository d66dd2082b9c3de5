package app.search;

import io.reactivex.functions.Consumer;

/** Rebuilds the publications hub's sections on an account added, removed or updated; the event carries nothing it reads. */
public final class ServiceEventHandler<T> implements Consumer<Object> {
    public final PublicationsHubViewModel host;

    public ServiceEventHandler(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void accept(Object event) {
        host.reloadHub();
    }
}
