package purchase;

import billing.BillingClient;
import billing.BillingResult;
import billing.BillingResults;
import billing.HistoryQueryTask;
import billing.HistoryQueryTimeout;
import billing.PurchaseHistoryResponseListener;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import collections.EmptyLists;

import operators.SingleCreate;

import single.SingleEmitter;
import single.SingleOnSubscribe;

/**
 * Single source for the in-app purchase history. It always emits success, with an empty list
 * instead of an error when no records come back.
 */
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
                // Only a null list selects the empty result; the billing result code is not
                // inspected.
                if (list != null) {
                    ((SingleCreate.Emitter) emitter).onSuccess(list);
                } else {
                    PurchaseManager manager = PurchaseHistoryFetcher.this.repository;
                    ((SingleCreate.Emitter) emitter).onSuccess(EmptyLists.INSTANCE);
                }
            }
        };
        // Queries the in-app purchase history with a 30 second timeout.
        BillingClientImpl clientImpl = (BillingClientImpl) client;
        // A client that is not ready gets the listener called at once with a disconnected result,
        // so the Single still completes.
        if (!clientImpl.isReady()) {
            listener.onPurchaseHistoryResponse(BillingResults.SERVICE_DISCONNECTED, null);
        } else if (clientImpl.k(new HistoryQueryTask(clientImpl, "inapp", listener), 30000L,
                new HistoryQueryTimeout(listener), clientImpl.g()) == null) {
            // When k returns null, the listener is called directly with the result of i, so the
            // emitter is never left waiting.
            listener.onPurchaseHistoryResponse(clientImpl.i(), null);
        }
    }
}
