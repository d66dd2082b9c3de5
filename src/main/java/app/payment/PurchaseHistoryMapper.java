/*
 * Sends the purchase history to the replica provider for the issue response's current service and
 * returns whatever submitPurchaseHistory returns.
 */
package app.payment;

import com.android.billingclient.api.PurchaseHistoryRecord;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;
import inapp.PurchaseRecordFormatter;
import inapp.ReplicaProvider;

public final class PurchaseHistoryMapper<T, R> implements Function {
    final PaymentViewModel controller;

    public PurchaseHistoryMapper(PaymentViewModel controller) {
        this.controller = controller;
    }

    public final Object apply(Object obj) {
        List<PurchaseHistoryRecord> list = (List) obj;
        PaymentViewModel paymentViewModel = controller;
        ReplicaProvider replicaProvider = paymentViewModel.inAppDataSource;
        Service service = paymentViewModel.getIssueResponse().service;

        // Only records that carry at least one SKU are sent
        ArrayList<PurchaseHistoryRecord> withSkus = new ArrayList<>();
        for (PurchaseHistoryRecord record : list) {
            if (!record.getSkus().isEmpty()) {
                withSkus.add(record);
            }
        }
        // The empty separator, prefix and postfix join every record back to back, each formatted
        // by PurchaseRecordFormatter. The limit of -1 means the "..." text is never used. An empty
        // or fully filtered list submits an empty string.
        return replicaProvider.submitPurchaseHistory(service, CollectionsKt.joinToString(withSkus,
                "", "", "", -1, "...", PurchaseRecordFormatter.INSTANCE));
    }
}
