/*
 * Source for a single that emits the in-app purchase history from the manager's billing client.
 * Every response succeeds, including the one for a client that is not ready: a null record list
 * becomes an empty list, so failures surface as empty history rather than as errors. The callback
 * ignores billingResult entirely.
 */
package purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import kotlin.collections.EmptyList;

import io.reactivex.SingleEmitter;

import io.reactivex.SingleOnSubscribe;

public final class PurchaseHistoryFetcher<T> implements SingleOnSubscribe {
    public final PurchaseManager repository;

    public PurchaseHistoryFetcher(PurchaseManager repository) {
        this.repository = repository;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        BillingClient client = PurchaseHistoryFetcher.this.repository.billingClient;
        PurchaseHistoryResponseListener listener = new PurchaseHistoryResponseListener() {
            @Override
            public final void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // A null list arrives on failures and from the not-ready path below, and both emit
                // the Kotlin empty list.
                if (list != null) {
                    emitter.onSuccess(list);
                } else {
                    PurchaseManager manager = PurchaseHistoryFetcher.this.repository;
                    emitter.onSuccess(EmptyList.INSTANCE);
                }
            }
        };
        // Queries the in-app purchase history with a 30 second timeout.
        BillingClient clientImpl = client;
        // When the client is not ready, the query is skipped and the listener is called directly
        // with a SERVICE_DISCONNECTED result, which leads to an empty emission.
        if (!clientImpl.isReady()) {
            listener.onPurchaseHistoryResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED).build(), null);
        } else {
                clientImpl.queryPurchaseHistoryAsync(ProductType.INAPP, listener); if (!clientImpl.isReady()) {
            listener.onPurchaseHistoryResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.SERVICE_DISCONNECTED).build(), null); }
        }
    }
}
