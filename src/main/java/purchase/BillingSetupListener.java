/*
 * Reacts to the end of billing client setup by publishing through the manager whether the client
 * is ready, then clearing its consume and acknowledgement in-progress flags; disconnection is
 * ignored.
 */
package purchase;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public final class BillingSetupListener implements BillingClientStateListener {
    public final PurchaseManager repository;

    public BillingSetupListener(PurchaseManager repository) {
        this.repository = repository;
    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // Readiness is read from isReady() when the callback fires, not from billingResult's
        // response code.
        this.repository.setupFinishedSubject.onSuccess(repository.billingClient.isReady());
        this.repository.consumeRunning.onNext(Boolean.FALSE);
        this.repository.acknowledgementRunning.onNext(Boolean.FALSE);
    }
}
