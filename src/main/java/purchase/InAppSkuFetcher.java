/*
 * Runs the in-app step of the product-details lookup when the Single built by InAppFetchSource is
 * subscribed. It builds one in-app product entry per distinct id and asks the billing client for
 * details, and SkuDetailsCollector fills the map and emits it. With no ids, or a client that is
 * not ready, it emits the empty map at once so the chain still continues.
 */
package purchase;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class InAppSkuFetcher<T> implements SingleOnSubscribe<Map<String, com.android.billingclient.api.ProductDetails>> {
    public final PurchaseManager.InAppFetchSource fetchContext;

    public InAppSkuFetcher(PurchaseManager.InAppFetchSource inAppFetchSource) {
        super();
        this.fetchContext = inAppFetchSource;
    }

    @Override
    public final void subscribe(SingleEmitter<Map<String, com.android.billingclient.api.ProductDetails>> emitter) {
        // This insertion-ordered map is the one later passed to SubsSkuFetcher, which adds the
        // subscription entries to it.
        LinkedHashMap skuInfoList = new LinkedHashMap<>();
        if (!fetchContext.productIds.isEmpty() && fetchContext.manager.billingClient.isReady()) {
            PurchaseManager.InAppFetchSource inAppFetchSource = fetchContext;
            List list = PurchaseManager.buildProductParams(inAppFetchSource.manager, inAppFetchSource.productIds, "inapp");
            com.android.billingclient.api.QueryProductDetailsParams.Builder builder = com.android.billingclient.api.QueryProductDetailsParams.newBuilder();
            builder.setProductList(list);
            com.android.billingclient.api.QueryProductDetailsParams productDetailsParams = builder.build();
            fetchContext.manager.billingClient.queryProductDetailsAsync(productDetailsParams, new SkuDetailsCollector(skuInfoList, emitter));
        } else {
            emitter.onSuccess(skuInfoList);
        }
    }
}
