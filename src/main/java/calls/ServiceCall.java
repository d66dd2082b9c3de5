package calls;

import com.evsanor.pressreader.android.core.Service;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.api.SubscriptionRepository;
import app.service.SubscriptionState;

/**
 * A blocking account query run by SubscriptionRepository on the IO scheduler. Both kinds read the
 * account's subscription status (XML get-subscription-status): kind 3 answers whether the account
 * has an active subscription, kind 4 answers the status itself.
 */
public final class ServiceCall<V> implements Callable<V> {
    public static final int ACCOUNT_ACTIVE = 3;
    public static final int SUBSCRIPTION_STATE = 4;

    public final Service service;
    public final int kind;

    public ServiceCall(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V call() throws IOException {
        SubscriptionState state = SubscriptionRepository.fetchSubscriptionStatus(service);
        if (kind == ACCOUNT_ACTIVE) {
            return (V) Boolean.valueOf(state != null && state.hasActiveSubscriptions());
        }
        if (state == null) {
            throw new IOException("The subscription status could not be read");
        }
        return (V) state;
    }
}
