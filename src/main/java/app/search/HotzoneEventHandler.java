package app.search;

import io.reactivex.functions.Consumer;

/** Rebuilds the publications hub's sections on a change of the hot spot the device is in; the event carries nothing it reads. */
public final class HotzoneEventHandler<T> implements Consumer<Object> {
    public final PublicationsHubViewModel host;

    public HotzoneEventHandler(PublicationsHubViewModel host) {
        this.host = host;
    }

    @Override
    public void accept(Object event) {
        host.reloadHub();
    }
}
