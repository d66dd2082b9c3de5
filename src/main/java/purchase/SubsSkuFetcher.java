/*
 * Runs the second step of querySkuDetails: it receives the in-app results map, queries
 * subscription details for the same ids, adds them to that map and emits it. Because the map is
 * shared, both queries end up in one result, and a subscription with the same id as an in-app
 * product overwrites that entry. It does not check for an empty id list or a ready client before
 * querying.
 */
package purchase;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

public final class SubsSkuFetcher<T> implements SingleOnSubscribe {
    public final PurchaseManager.SubsFetchSource fetchContext;
    public final Map skuInfoMap;

    public SubsSkuFetcher(PurchaseManager.SubsFetchSource subsFetchSource, Map map) {
        super();
        this.fetchContext = subsFetchSource;
        this.skuInfoMap = map;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter) {
        PurchaseManager.SubsFetchSource subsFetchSource = fetchContext;
        // buildProductParams removes duplicate ids, and a null id throws IllegalArgumentException;
        // the Single turns that into an error, which the error mapper in querySkuDetails replaces
        // with an empty map.
        List list = PurchaseManager.buildProductParams(subsFetchSource.manager, subsFetchSource.productIds, "subs");
        QueryProductDetailsParams.Builder builder = QueryProductDetailsParams.newBuilder();
        builder.setProductList(list);
        QueryProductDetailsParams productDetailsParams = builder.build();
        fetchContext.manager.billingClient.queryProductDetailsAsync(productDetailsParams, new ProductDetailsResponseListener() {

            @Override
            public final void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                // The response code is not checked; every returned product is stored under its
                // product id.
                for (ProductDetails product : list) {
                    Map skuInfoList = skuInfoMap;
                    Intrinsics.checkNotNullExpressionValue(skuInfoList, "skuInfoList");
                    Intrinsics.checkNotNullExpressionValue(product, "product");
                    String productId = product.getProductId();
                    Intrinsics.checkNotNullExpressionValue(productId, "product.productId");
                    skuInfoList.put(productId, product);
                }
                SingleEmitter target = emitter;
                Map skuInfoList = skuInfoMap;
                // Emitting this same map object completes querySkuDetails with the combined in-app
                // and subscription details.
                target.onSuccess(skuInfoList);
            }
        });
    }


}
