/*
 * A zip combiner that turns four upstream results into one PaymentData. The inputs arrive in this
 * order: subscription plans, a registration field sparse array, a SKU-detail map and the premium
 * product info.
 */
package app.payment;

import android.util.SparseArray;

import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function4;
import premium.PremiumProductInfo;

public final class CombinedPremiumFunction<T1, T2, T3, T4, R> implements Function4 {
    PremiumInfoFunction function;

    public CombinedPremiumFunction(PremiumInfoFunction function) {
        this.function = function;
    }

    @Override
    public Object apply(Object o, Object o2, Object o3, Object o4) {
        List subscriptionPlans = (List) o;
        SparseArray registrationFieldDataSparseArray = (SparseArray) o2;
        Map it = (Map) o3;
        PremiumProductInfo premiumInfo = (PremiumProductInfo) o4;

        // Updates the shared issue response with the SKU details before it is packed, so
        // PaymentData holds the updated object. The map is empty when no SKU query was made.
        function.controller.getIssueResponse().applySkuDetails(it);
        return new PaymentData(subscriptionPlans, registrationFieldDataSparseArray,
                function.controller.getIssueResponse(), premiumInfo);
    }
}
