package marker;

import app.service.SubscriptionState;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import plans.BillingPeriod;

/**
 * A subscription plan of the server (billed by the server), with its promo discount days.
 */
public class SubscriptionProduct extends Product {

    public final int discountDays;
    public final Subscription subscription;

    public SubscriptionProduct(String id, String name, String price, double priceValue, String currency, BillingPeriod period,
                               int discountDays, Subscription subscription) {
        super(id, name, price, priceValue, currency, period);
        this.discountDays = discountDays;
        this.subscription = subscription;
    }

    /** The current account's subscription is this plan and has not expired. */
    @Override
    public boolean isActive() {
        Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
        SubscriptionState state = service != null ? service.status : null;
        return state != null && productId != null && productId.equals(state.planCode) && !state.isSubscriptionExpired();
    }

    @Override
    public boolean isTrialAvailable() {
        return discountDays > 0;
    }

    @Override
    public int getTrialDays() {
        return discountDays;
    }
}
