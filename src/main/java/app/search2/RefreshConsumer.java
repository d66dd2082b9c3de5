/*
 * On each ServicePair event, ignores the pair's contents and has LatestIssuesRepository drop
 * unavailable services from the given repository; ReloadConsumer does the same for ServiceState.
 */
package app.search2;

import app.events.ServicePair;

import io.reactivex.functions.Consumer;

public final class RefreshConsumer<T> implements Consumer {

    public final LatestIssuesRepository presenter;

    public RefreshConsumer(LatestIssuesRepository presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object obj) {
        ServicePair pair = (ServicePair) obj;
        LatestIssuesRepository.removeUnavailableServices(presenter);
    }
}
