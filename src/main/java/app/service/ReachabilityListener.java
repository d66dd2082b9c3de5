/*
 * Passes every reachability change to ConnectivityMonitor.checkForUpdate and ignores the payload.
 */
package app.service;

public final class ReachabilityListener implements ServiceReachabilityManager.ReachableListener {
    public final ConnectivityMonitor owner;

    @Override
    public final void accept(final Object o) {
        ConnectivityMonitor.checkForUpdate(this.owner);
    }

    public ReachabilityListener(final ConnectivityMonitor owner) {
        this.owner = owner;
    }
}
