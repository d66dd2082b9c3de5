package app.newspaper;

import java.util.List;

import com.evsanor.pressreader.android.registration.Subscription;

import app.newsfeed.PaymentConfirmationFragment;
import io.reactivex.functions.Consumer;

/**
 * After the billing info changed, replaces the confirmation's subscription with the fresh copy of
 * the same plan (matched by id) from the reloaded list and rebinds the price details. No match
 * leaves the confirmation as it is.
 */
public final class PermissionsResult implements Consumer<List<Subscription>> {
    public final PaymentConfirmationFragment fragment;
    public final Subscription subscription;

    public PermissionsResult(PaymentConfirmationFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void accept(List<Subscription> subscriptions) {
        for (Subscription fresh : subscriptions) {
            if (fresh.id != null && fresh.id.equals(subscription.id)) {
                fragment.subscription = fresh;
                fragment.bindPriceDetails(fragment.container, false);
                return;
            }
        }
    }
}
