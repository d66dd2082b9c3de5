/*
 * Collects the presenter's RxJava chain steps in one Function type, and mode picks the branch.
 * Mode 0 ends its profile request in mode 2, and mode 1 hands off to the default branch when a 3DS
 * check is pending. Every branch reads or writes the shared presenter.state, so what a step
 * returns depends on earlier steps having stored their values.
 */
package app.service;

import android.os.Bundle;

import app.analytics4.JsonMappers;
import app.api.SubscriptionRepository;
import app.di.AppComponent2;
import app.events.SollaViaCompleted;
import app.nav.ViewNavigator;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.bus.EventBus;
import io.reactivex.schedulers.Schedulers;
import java.util.Objects;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import payment.threeds.ThreeDsResponse;

/**
 * Mapping step chosen by mode. 0 stores the subscription state and loads the profile. 1 handles a
 * 3DS response. 2 stores external account info. Any other mode handles SollaViaCompleted.
 */
public final class ChainFunction implements Function {
    public final int mode;
    public final AuthPresenter owner;

    @Override
    public final Object apply(Object object) {
        switch (mode) {
            case 0: {
                final AuthPresenter presenter = this.owner;
                final SubscriptionState subscriptionState = (SubscriptionState) object;

                // Stored first, so the state emitted later carries it on both branches.
                presenter.state.subscriptionState = subscriptionState;
                final Service service = presenter.state.service;

                Single result;
                // The profile is fetched only for an enabled, online service. Otherwise the
                // current state is emitted as it is, and externalAccountInfo is left unchanged.
                if (service != null && service.enabled && !service.getOffline()) {
                    ApiRequest request = new ApiRequest(service, "user/library/profile");
                    request.forceRefresh = true;
                    // The chain ends in mode 2, which stores the account info and emits
                    // presenter.state. Both branches therefore yield a Single of the same state
                    // object.
                    result = request.execute().map(JsonMappers.SETTINGS).flatMap(new SubscriptionRepository.ExternalAccountInfo()).map(new ChainFunction(presenter, 2));
                } else {
                    result = Single.just(presenter.state);
                }

                return result;
            }
            case 1: {
                final AuthPresenter presenter = this.owner;
                final ThreeDsResponse response = (ThreeDsResponse) object;
                Objects.requireNonNull(presenter);
                Single result;
                // A pending check opens the confirmation view with the response as a bundle and
                // waits for its outcome. Otherwise the response already holds the Boolean result.
                if (response.isPending3ds) {
                    Bundle bundle = response.toBundle();
                    AppComponent2.getInstance().getNavigationController().open(ViewNavigator.from(presenter.activity), bundle);
                    // Takes only the first SollaViaCompleted posted after the confirmation view
                    // opens. The result is delivered on IoScheduler.
                    result = EventBus.INSTANCE.listen(SollaViaCompleted.class).firstOrError().map(new ChainFunction(presenter, 3)).observeOn(Schedulers.io());
                } else {
                    result = Single.just((Boolean) response.response);
                }

                return result;
            }
            case 2: {
                final AuthPresenter presenter = this.owner;
                final SubscriptionRepository.ExternalAccount info = (SubscriptionRepository.ExternalAccount) object;
                // Overwrites any account info stored earlier.
                presenter.state.externalAccountInfo = info;

                return presenter.state;
            }
            default: {
                final AuthPresenter presenter = this.owner;
                final SollaViaCompleted event = (SollaViaCompleted) object;
                Objects.requireNonNull(presenter);
                final boolean accepted = event.isSuccess;
                // Only a successful result refreshes the presenter. The Boolean is returned in
                // both cases, so a failure reaches the caller as false rather than as an error.
                if (accepted)
                    presenter.refresh();
                return accepted;
            }
        }
    }

    public ChainFunction(AuthPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
