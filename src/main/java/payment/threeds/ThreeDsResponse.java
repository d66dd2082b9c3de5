/*
 * Holds a response value together with the 3-D Secure confirmation details that accompany it, and
 * can pack those details into an Android Bundle. It behaves as a value type: equals and hashCode
 * cover all six fields, so two instances with the same response and 3DS details compare equal and
 * hash alike.
 */
package payment.threeds;

import android.os.Bundle;


import kotlin.jvm.internal.Intrinsics;

public final class ThreeDsResponse<T> {

    public final T response;
    public final boolean isPending3ds;
    public final String serviceName3ds;
    public final String url3ds;
    public final String orderId;
    public final boolean isPurchase;

    public ThreeDsResponse(
            T response,
            boolean isPending3ds,
            String serviceName3ds,
            String url3ds,
            String orderId,
            boolean isPurchase) {
        this.response = response;
        this.isPending3ds = isPending3ds;
        this.serviceName3ds = serviceName3ds;
        this.url3ds = url3ds;
        this.orderId = orderId;
        this.isPurchase = isPurchase;
    }

    /**
     * Only the four confirmation fields go into the Bundle; response and isPending3ds are left
     * out, so a receiver cannot rebuild the whole object from it. Null strings are stored as null
     * under their keys.
     */
    public final Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("confirm3dsServiceName", serviceName3ds);
        bundle.putString("confirm3dsUrl", url3ds);
        bundle.putString("confirm3dsOrderId", orderId);
        bundle.putBoolean("confirm3dsIsPurchase", isPurchase);
        return bundle;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal without comparing fields, while null and objects of other
        // classes fail the instanceof test and return false. The type argument is not checked, so
        // only the field values decide.
        if (this != obj) {
            if (obj instanceof ThreeDsResponse) {
                ThreeDsResponse other = (ThreeDsResponse) obj;
                if (Intrinsics.areEqual(response, other.response)
                        && isPending3ds == other.isPending3ds
                        && Intrinsics.areEqual(serviceName3ds, other.serviceName3ds)
                        && Intrinsics.areEqual(url3ds, other.url3ds)
                        && Intrinsics.areEqual(orderId, other.orderId)
                        && isPurchase == other.isPurchase) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        T t = response;
        // Standard 31-multiplier fold over the fields in declaration order, where nulls add 0 and
        // each boolean adds 1 or 0. For example, with every reference null and both flags true: 0,
        // then 31, 961, 29791, 923521, and finally 923522.
        int result = (t != null ? t.hashCode() : 0) * 31;
        boolean z = this.isPending3ds;
        if (z) {
            z = true;
        }
        return ((((((((result + (z ? 1 : 0)) * 31) + (serviceName3ds != null ? serviceName3ds.hashCode() : 0)) * 31) + (url3ds != null ? url3ds.hashCode() : 0)) * 31) + (orderId != null ? orderId.hashCode() : 0)) * 31)
                + (isPurchase ? 1 : 0);
    }

    @Override
    public String toString() {
        // Prints each field as name=value, with null references printed as the text null.
        StringBuilder b = new StringBuilder("DqResponseWithOptional3ds(response=");
        b.append(response);
        b.append(", isPending3ds=");
        b.append(isPending3ds);
        b.append(", serviceName3ds=");
        b.append(serviceName3ds);
        b.append(", url3ds=");
        b.append(url3ds);
        b.append(", orderId=");
        b.append(orderId);
        b.append(", isPurchase=");
        return b.append(isPurchase).append(")").toString();
    }
}
