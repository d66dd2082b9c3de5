package app.search;

/**
 * Reloads the hub sections each time it runs.
 */
public final class RefreshRunnable implements ol.a_2 {
    public final PublicationsHubViewModel presenter;

    public RefreshRunnable(PublicationsHubViewModel publicationsHubViewModel) {
        this.presenter = publicationsHubViewModel;
    }

    @Override
    public final void run() {
        this.presenter.loadSections();
    }
}
