/*
 * On each ServiceState event, ignores the state's contents and has LatestIssuesRepository drop
 * unavailable services from the given repository, exactly as RefreshConsumer does.
 */
package app.search2;

import app.events.ServiceState;

import io.reactivex.functions.Consumer;

public final class ReloadConsumer<T> implements Consumer {

    public final LatestIssuesRepository presenter;

    public ReloadConsumer(LatestIssuesRepository presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object obj) {
        ServiceState state = (ServiceState) obj;
        LatestIssuesRepository.removeUnavailableServices(presenter);
    }
}
