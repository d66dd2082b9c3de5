/*
 * Maps the in-app purchase history list to a single that adds the subscription history, chaining
 * the manager's two history queries.
 */
package purchase;

import com.android.billingclient.api.QueryPurchaseHistoryParams;

import java.util.List;

import io.reactivex.functions.Function;

import io.reactivex.internal.operators.single.SingleCreate;

public final class SubsQueryMapper<T, R> implements Function {
    public final PurchaseManager repository;

    public SubsQueryMapper(PurchaseManager repository) {
        this.repository = repository;
    }

    // Queries the subscription history and appends it to the in-app purchase history.
    @Override
    public Object apply(Object o) {
        List inAppList = (List) o;
        QueryPurchaseHistoryParams.Builder builder = QueryPurchaseHistoryParams.newBuilder();
        builder.setProductType("subs");
        QueryPurchaseHistoryParams params = builder.build();
        // SingleCreate defers the query until subscription, and each subscriber starts its own
        // query with the same params and list.
        return new SingleCreate<>(new PurchaseHistoryMerger<>(this, params, inAppList));
    }
}
