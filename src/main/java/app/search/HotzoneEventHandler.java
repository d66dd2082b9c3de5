package app.search;

/** Rebuilds the publications hub's sections on a change of the hot spot the device is in; the event carries nothing it reads. */
public final class HotzoneEventHandler<T> extends HubReload {
    public HotzoneEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
