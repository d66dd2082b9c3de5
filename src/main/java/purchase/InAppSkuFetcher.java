package purchase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ll.w_2;
import ll.y_2;

/**
 * Emits a map from product id to in-app product details. With no ids, or when billingClient.d() is
 * false, an empty map is emitted at once without a request, so the chain still reaches the
 * subscription step.
 */
public final class InAppSkuFetcher<T> implements y_2<Map<String, com.android.billingclient.api.c_2>> {
    public final PurchaseManager.InAppFetchSource fetchContext;

    public InAppSkuFetcher(PurchaseManager.InAppFetchSource inAppFetchSource) {
        super();
        this.fetchContext = inAppFetchSource;
    }

    @Override
    public final void a(w_2<Map<String, com.android.billingclient.api.c_2>> emitter) {
        LinkedHashMap skuInfoList = new LinkedHashMap<>();
        if (!fetchContext.productIds.isEmpty() && fetchContext.manager.billingClient.d()) {
            PurchaseManager.InAppFetchSource inAppFetchSource = fetchContext;
            List list = PurchaseManager.buildProductParams(inAppFetchSource.manager, inAppFetchSource.productIds, "inapp");
            com.android.billingclient.api.d_2.a_2 builder = new com.android.billingclient.api.d_2.a_2();
            builder.a(list);
            com.android.billingclient.api.d_2 productDetailsParams = new com.android.billingclient.api.d_2(builder);
            fetchContext.manager.billingClient.e(productDetailsParams, new SkuDetailsCollector(skuInfoList, emitter));
        } else {
            ((yl.b_2.a_2) emitter).a(skuInfoList);
        }
    }
}
