/*
 * Queries owned purchases for both product types, in-app first and then subscriptions, and reports
 * each result through a PurchaseQueryCallback that forwards non-empty lists to the observable
 * emitter. The purchases-updated listener in PurchaseManager subscribes to it on the io scheduler
 * and runs a PurchaseTask for each purchase it receives. Nothing here calls onComplete or onError,
 * so subscribers only see onNext values.
 */
package purchase;

import android.text.TextUtils;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

import java.util.Collections;
import logging.Logger;
import kotlin.collections.ArraysKt;

public final class PurchaseHistoryEmitter<T> implements ObservableOnSubscribe {
    public final PurchaseManager manager;

    public PurchaseHistoryEmitter(PurchaseManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        for (String productType : ArraysKt.asList(new String[]{"inapp", "subs"})) {
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            // The flag travels with the purchases in the emitted pair, so the receiver can tell
            // in-app lists from subscription lists.
            boolean isSubscription = Intrinsics.areEqual(productType, "subs");
            BillingClient billingClient = manager.billingClient;
            PurchaseQueryCallback callback = new PurchaseQueryCallback(isSubscription, this, emitter);
            BillingClient client = billingClient;
            Objects.requireNonNull(client);
            // A client that is not connected gets a built SERVICE_DISCONNECTED result with an
            // empty list; the callback drops empty lists, so nothing is emitted for this type.
            if (!client.isReady()) {
                BillingResult disconnected = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build();
                java.util.List holder = Collections.emptyList();
                callback.onQueryPurchasesResponse(disconnected, holder);
                continue;
            }
            if (TextUtils.isEmpty(productType)) {
                Logger.warn("BillingClient", "Please provide a valid product type.");
                BillingResult invalidType = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR).build();
                java.util.List holder = Collections.emptyList();
                callback.onQueryPurchasesResponse(invalidType, holder);
                continue;
            }
            // If the client has lost its connection after the async query starts, the callback
            // also gets SERVICE_DISCONNECTED with an empty list, which again emits nothing.
            client.queryPurchasesAsync(productType, callback); if (!client.isReady()) {
                BillingResult failure = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build();
                java.util.List holder = Collections.emptyList();
                callback.onQueryPurchasesResponse(failure, holder);
            }
        }
    }
}
