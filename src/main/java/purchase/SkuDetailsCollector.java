/*
 * Collects the in-app product details returned by the billing client into the map created by
 * InAppSkuFetcher, keyed by product id, then emits that map to complete the in-app Single. The
 * response code is not read: whatever list arrives is added, and an empty list emits the map
 * unchanged.
 */
package purchase;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.SingleEmitter;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

public final class SkuDetailsCollector implements ProductDetailsResponseListener {
    public final Map skuInfoList;
    public final SingleEmitter emitter;

    public SkuDetailsCollector(Map map, SingleEmitter emitter) {
        super();
        skuInfoList = map;
        this.emitter = emitter;
    }

    @Override
    public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        for (ProductDetails product : list) {
            Map map = skuInfoList;
            Intrinsics.checkNotNullExpressionValue(product, "product");
            String productId = product.getProductId();
            Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
            // A repeated product id replaces the earlier entry.
            map.put(productId, product);
        }
        SingleEmitter target = emitter;
        Map map = skuInfoList;
        target.onSuccess(map);
    }
}
