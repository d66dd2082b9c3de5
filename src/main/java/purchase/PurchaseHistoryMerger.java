/*
 * Source for a single that queries purchase history with the given params, here the subscription
 * history, and emits it appended to an in-app list that was already fetched. The billing client is
 * reached through the owner's repository. The response code is not checked, so only whether the
 * record list is null decides the outcome.
 */
package purchase;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.internal.operators.single.SingleCreate;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PurchaseHistoryMerger<T> implements SingleOnSubscribe {
    public final List inAppList;
    public final QueryPurchaseHistoryParams params;
    public final SubsQueryMapper owner;

    public PurchaseHistoryMerger(SubsQueryMapper owner, QueryPurchaseHistoryParams params, List inAppList) {
        this.owner = owner;
        this.params = params;
        this.inAppList = inAppList;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        PurchaseHistoryMerger.this.owner.repository.billingClient.queryPurchaseHistoryAsync(PurchaseHistoryMerger.this.params, new PurchaseHistoryResponseListener() {
            @Override
            public final void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (list != null) {
                    // plus returns a new list with the in-app records first, then the records from
                    // this query, and leaves inAppList unchanged.
                    emitter.onSuccess(CollectionsKt.plus(PurchaseHistoryMerger.this.inAppList, list));
                } else {
                    // Without subscription history only the in-app purchases are emitted.
                    PurchaseManager manager = PurchaseHistoryMerger.this.owner.repository;
                    emitter.onSuccess(PurchaseHistoryMerger.this.inAppList);
                }
            }
        });
    }
}
