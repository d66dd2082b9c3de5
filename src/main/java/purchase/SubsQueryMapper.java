package purchase;

import billing.QueryPurchaseHistoryParams;

import java.util.List;

import functions.MappingFunction;

import operators.SingleCreate;

public final class SubsQueryMapper<T, R> implements MappingFunction {
    public final PurchaseManager repository;

    public SubsQueryMapper(PurchaseManager repository) {
        this.repository = repository;
    }

    // Queries the subscription history and appends it to the in-app purchase history.
    @Override
    public Object apply(Object o) {
        // The input is the in-app history list emitted upstream; the cast fails on any other type.
        List inAppList = (List) o;
        QueryPurchaseHistoryParams.Builder builder = new QueryPurchaseHistoryParams.Builder();
        // Type "subs" makes this second query cover subscriptions rather than in-app items.
        builder.a = "subs";
        QueryPurchaseHistoryParams params = new QueryPurchaseHistoryParams(builder);
        return new SingleCreate<>(new PurchaseHistoryMerger<>(this, params, inAppList));
    }
}
