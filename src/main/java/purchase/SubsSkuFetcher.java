package purchase;

import java.util.List;
import java.util.Map;

import app.api.o1_2;

import ll.w_2;
import ll.y_2;

/**
 * Queries subscription details and adds them to the map from the in-app step, so the one emitted
 * map holds both types. A subscription id equal to an in-app id overwrites that entry.
 */
public final class SubsSkuFetcher<T> implements y_2 {
    public final PurchaseManager.SubsFetchSource fetchContext;
    public final Map skuInfoMap;

    public SubsSkuFetcher(PurchaseManager.SubsFetchSource subsFetchSource, Map map) {
        super();
        this.fetchContext = subsFetchSource;
        this.skuInfoMap = map;
    }

    @Override
    public final void a(final w_2 emitter) {
        PurchaseManager.SubsFetchSource subsFetchSource = fetchContext;
        // Unlike InAppSkuFetcher, the request is sent even for an empty id list or when
        // billingClient.d() is false.
        List list = PurchaseManager.buildProductParams(subsFetchSource.manager, subsFetchSource.productIds, "subs");
        com.android.billingclient.api.d_2.a_2 builder = new com.android.billingclient.api.d_2.a_2();
        builder.a(list);
        com.android.billingclient.api.d_2 productDetailsParams = new com.android.billingclient.api.d_2(builder);
        fetchContext.manager.billingClient.e(productDetailsParams, new r2.j_2() {

            @Override
            public final void a(r2.f_2 result, List<com.android.billingclient.api.c_2> list) {
                for (com.android.billingclient.api.c_2 product : list) {
                    Map skuInfoList = skuInfoMap;
                    o1_2.d(skuInfoList, "skuInfoList");
                    o1_2.d(product, "product");
                    String productId = product.c;
                    o1_2.d(productId, "product.productId");
                    skuInfoList.put(productId, product);
                }
                w_2 target = emitter;
                Map skuInfoList = skuInfoMap;
                ((yl.b_2.a_2) target).a(skuInfoList);
            }
        });
    }


}
