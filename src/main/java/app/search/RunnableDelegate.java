/*
 * A Runnable that reloads the hub of the PublicationsHubViewModel reached through its
 * SearchControllerTask owner.
 */
package app.search;

public final class RunnableDelegate implements Runnable {
    public final PublicationsHubViewModel.SearchControllerTask owner;

    public RunnableDelegate(PublicationsHubViewModel.SearchControllerTask searchControllerTask) {
        this.owner = searchControllerTask;
    }

    @Override
    public final void run() {
        this.owner.hubViewModel.reloadHub();
    }
}
