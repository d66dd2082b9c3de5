package calls;

import com.evsanor.pressreader.android.core.Service;

import java.io.IOException;
import java.util.concurrent.Callable;

import app.api.SubscriptionRepository;
import app.service.SubscriptionState;

/**
 * A blocking account query run by SubscriptionRepository on the IO scheduler. Both kinds read the
 * account's subscription status (XML get-subscription-status): kind 3 answers whether the account's
 * subscription payment has failed (its subscription lapsed), which its readers take as the account's
 * failure; kind 4 answers the status itself. A status that can't be read tells of no failure.
 */
public final class ServiceCall<V> implements Callable<V> {
    public static final int PAYMENT_FAILED = 3;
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
        if (kind == PAYMENT_FAILED) {
            return (V) Boolean.valueOf(state != null && state.isPaymentLapsed());
        }
        if (state == null) {
            throw new IOException("The subscription status could not be read");
        }
        return (V) state;
    }
}
