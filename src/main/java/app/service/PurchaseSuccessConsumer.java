/*
 * Success handler for the purchase stream. It hides the progress dialog and logs the outcome, then
 * sends analytics events, but only for a non-null successful status. The owner and the callback
 * are called for every emitted status, including failures and null, so they must check isOk
 * themselves.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;
import app.bundles.ServiceStatus;
import app.callback.ResultCallback;
import app.di.AppComponent2;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class PurchaseSuccessConsumer<T> implements Consumer {
    public final PurchaseErrorHandler owner;
    public final double amount;
    public final String issueId;
    public final boolean isSubscription;
    public final ResultCallback callback;

    @Override
    public void accept(Object obj) {
        ServiceStatus serviceStatus = (ServiceStatus) obj;
        PurchaseErrorHandler purchaseErrorHandler = this.owner;
        purchaseErrorHandler.view.hideProgressDialog();
        Logger.log("Payment", "bundle purchased, isSuccess: " + (serviceStatus != null && serviceStatus.isOk()));
        if (serviceStatus != null && serviceStatus.isOk()) {
            AppComponent2 serviceLocator = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
            // The ecommerce event is sent for every successful purchase, before the more specific
            // event chosen below.
            serviceLocator.analyticsTracker.trackEcommercePurchase(this.amount, this.issueId);
            if (this.isSubscription) {
                double d = this.amount;
                // For subscriptions the amount picks the event: 0.0 or less counts as a trial
                // start, and anything above, such as 4.99, counts as a premium purchase.
                // Non-subscription purchases are tracked as bundle purchases.
                if (d <= 0) {
                    AppComponent2 locator = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
                    locator.analyticsTracker.trackTrialSubscriptionStarted();
                } else {
                    AppComponent2 locator = AppComponent2.getInstance();
                    Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
                    locator.analyticsTracker.trackPremiumSubscriptionPurchased();
                }
            } else {
                AppComponent2 locator = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
                locator.analyticsTracker.trackBundleSubscriptionPurchased();
            }
        }
        // Runs after analytics and before the callback, with the status whether or not it
        // succeeded.
        PurchaseErrorHandler.handlePurchaseStatus(purchaseErrorHandler, serviceStatus);
        this.callback.onResult(serviceStatus, null);
    }

    public PurchaseSuccessConsumer(PurchaseErrorHandler purchaseErrorHandler, double d, String str, boolean z, ResultCallback resultCallback) {
        this.owner = purchaseErrorHandler;
        this.amount = d;
        this.issueId = str;
        this.isSubscription = z;
        this.callback = resultCallback;
    }
}
