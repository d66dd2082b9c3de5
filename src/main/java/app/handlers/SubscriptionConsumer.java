package app.handlers;

import com.evsanor.pressreader.android.registration.Subscription;

import app.di.AppComponent2;
import app.newsfeed.PaymentConfirmationFragment;
import io.reactivex.functions.Action;

/**
 * Success of a subscription request started from the payment confirmation: the progress dialog
 * goes away, the purchase of the submitted plan is tracked (with its price) and the receipt is shown.
 */
public final class SubscriptionConsumer implements Action {
    public final PaymentConfirmationFragment fragment;
    public final Subscription subscription;

    public SubscriptionConsumer(PaymentConfirmationFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void run() {
        fragment.hideProgressDialog();
        AppComponent2.getInstance().analyticsTracker.trackPremiumSubscriptionPurchased();
        AppComponent2.getInstance().analyticsTracker.trackEcommercePurchase(subscription.getPriceValue(), subscription.getCurrency());
        fragment.showReceipt();
    }
}
