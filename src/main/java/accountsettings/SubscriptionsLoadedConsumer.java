package accountsettings;

import com.evsanor.pressreader.android.registration.Subscription;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Shows the plans fetched for the service in the controller's plans view, as the controller does with a list passed
 * in its arguments (no animation).
 */
public final class SubscriptionsLoadedConsumer implements Consumer<List<Subscription>> {
    public final SubscriptionPlansController controller;
    public final String currency;

    public SubscriptionsLoadedConsumer(SubscriptionPlansController controller, String currency) {
        this.controller = controller;
        this.currency = currency;
    }

    @Override
    public void accept(List<Subscription> subscriptions) {
        if (controller.plansView != null) {
            controller.plansView.setSubscriptions(subscriptions, currency, false);
        }
    }
}
