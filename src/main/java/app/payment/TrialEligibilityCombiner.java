/*
 * Combines a subscription state and a trial-eligibility response into premium product info. The
 * state's description is used as a SKU and checked against billing, and it is kept only if the
 * check passes. The trial eligibility flag is copied as is.
 */
package app.payment;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;

import app.service.SubscriptionState;
import io.reactivex.functions.BiFunction;
import kotlin.collections.CollectionsKt;
import premium.PremiumProductInfo;
import purchase.NonEmptyMapPredicate;
import purchase.PurchaseManager;

public final class TrialEligibilityCombiner<T1, T2, R> implements BiFunction {
    final PaymentViewModel controller;

    public TrialEligibilityCombiner(PaymentViewModel controller) {
        this.controller = controller;
    }

    @Override
    public Object apply(Object o, Object o2) {
        SubscriptionState userSubscription = (SubscriptionState) o;
        TrialEligibilityResponse trial = (TrialEligibilityResponse) o2;
        boolean canPurchase;
        String username = userSubscription.description;
        if (username != null) {
            PurchaseManager purchaseManager = controller.billingService;

            // blockingGet waits on the calling thread for the SKU query. The result goes through
            // NonEmptyMapPredicate to a Boolean, and a null result counts as false.
            Boolean val = (Boolean) purchaseManager.querySkuDetails(CollectionsKt.listOf(username))
                    .map(NonEmptyMapPredicate.INSTANCE).blockingGet();
            canPurchase = val != null ? val : false;
        } else {
            canPurchase = false;
        }
        // A null description or a false check gives a null SKU.
        return new PremiumProductInfo(canPurchase ? userSubscription.description : null, trial.eligible);
    }
}
