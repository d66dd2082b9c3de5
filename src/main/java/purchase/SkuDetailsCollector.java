package purchase;

import java.util.List;
import java.util.Map;

import app.api.o1_2;

import ll.w_2;

/**
 * Stores each returned product under its product id, where a later duplicate id replaces the
 * earlier one, then emits the map. The result code is not checked.
 */
public final class SkuDetailsCollector implements r2.j_2 {
    public final Map skuInfoList;
    public final w_2 emitter;

    public SkuDetailsCollector(Map map, w_2 emitter) {
        super();
        skuInfoList = map;
        this.emitter = emitter;
    }

    @Override
    public final void a(r2.f_2 result, List<com.android.billingclient.api.c_2> list) {
        for (com.android.billingclient.api.c_2 product : list) {
            Map map = skuInfoList;
            o1_2.d(product, "product");
            String productId = product.c;
            o1_2.d(productId, "product.productId");
            map.put(productId, product);
        }
        w_2 target = emitter;
        Map map = skuInfoList;
        ((yl.b_2.a_2) target).a(map);
    }
}
