/*
 * Receives a purchase query result for one product type and emits the purchases paired with that
 * type's subscription flag. The BillingResult is only null-checked, so an error is handled through
 * its purchase list alone: an empty list emits nothing.
 */
package purchase;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableEmitter;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.BillingResult;

public final class PurchaseQueryCallback implements PurchasesResponseListener {
    public final boolean isSubscription;
    public final ObservableEmitter emitter;

    /**
     * The PurchaseHistoryEmitter argument is not stored.
     */
    public PurchaseQueryCallback(boolean isSubscription, PurchaseHistoryEmitter purchaseHistoryEmitter, ObservableEmitter emitter) {
        super();
        this.isSubscription = isSubscription;
        this.emitter = emitter;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        Intrinsics.checkNotNullParameter(result, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        if (!purchases.isEmpty()) {
            ObservableEmitter target = emitter;
            kotlin.Pair update = new kotlin.Pair<>(purchases, isSubscription);
            target.onNext(update);
        }
    }
}
