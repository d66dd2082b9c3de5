/*
 * An RxJava consumer that, on every ServiceState event, passes the hub view model's hubItems to
 * LiveDataHelper.setDefaultValue. The event is cast to ServiceState, but its contents are not
 * read.
 */
package app.search;

import app.events.ServiceState;
import app.registration.LiveDataHelper;

public final class ClearConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationsHubViewModel presenter;

    public ClearConsumer(PublicationsHubViewModel publicationsHubViewModel) {
        this.presenter = publicationsHubViewModel;
    }

    @Override
    public final void accept(Object o) {
        ServiceState serviceState = (ServiceState) o;
        LiveDataHelper.setDefaultValue(this.presenter.hubItems);
    }
}
