/*
 * An RxJava action whose only work, each time it runs, is asking the publications hub view model
 * to reload its hub.
 */
package app.search;

public final class RefreshRunnable implements io.reactivex.functions.Action {
    public final PublicationsHubViewModel presenter;

    public RefreshRunnable(PublicationsHubViewModel publicationsHubViewModel) {
        this.presenter = publicationsHubViewModel;
    }

    @Override
    public final void run() {
        this.presenter.reloadHub();
    }
}
