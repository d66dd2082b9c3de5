/*
 * Makes sure the issue response's in-app product list has an entry for the product info's SKU,
 * adding one when it is missing. The info is passed on unchanged.
 */
package app.payment;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Function;
import premium.PremiumProductInfo;

public final class PremiumProductMapper<T, R> implements Function {
    final PaymentViewModel controller;

    public PremiumProductMapper(PaymentViewModel controller) {
        this.controller = controller;
    }

    @Override
    public final Object apply(Object obj) {
        PremiumProductInfo premiumProductInfo = (PremiumProductInfo) obj;
        List<IapProduct> it = controller.getIssueResponse().iapProducts;
        boolean found = false;
        if (!it.isEmpty()) {
            Iterator<IapProduct> iterator = it.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                IapProduct next = iterator.next();
                // Objects.equals also treats two null SKUs as a match.
                if (Objects.equals(next.sku, premiumProductInfo.sku)) {
                    found = true;
                    break;
                }
            }
        }
        if (!found) {
            String str = premiumProductInfo.sku;
            if (!(str == null || str.length() == 0)) {
                // An entry is added only for a non-null, non-empty SKU, with empty strings and
                // false flags for the other fields. For example, a list holding SKUs a and b plus
                // incoming c becomes a, b, c. The list is changed in place, so it must be mutable.
                controller.getIssueResponse().iapProducts.add(new IapProduct("", premiumProductInfo.sku, false, false, false, "", ""));
            }
        }
        return premiumProductInfo;
    }
}
