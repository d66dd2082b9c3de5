package app.search;

/** Rebuilds the publications hub's sections on an account added, removed or updated; the event carries nothing it reads. */
public final class ServiceEventHandler<T> extends HubReload {
    public ServiceEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
