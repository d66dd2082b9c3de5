package app.search;

/** Rebuilds the publications hub's sections on a change of a catalog setting; the event carries nothing it reads. */
public final class SettingsEventHandler<T> extends HubReload {
    public SettingsEventHandler(PublicationsHubViewModel host) {
        super(host);
    }
}
