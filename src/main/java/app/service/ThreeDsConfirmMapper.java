/*
 * Maps the 3DS completion event awaited by PurchaseResultMapper onto the stored purchase response.
 * On success it relabels that status and returns it; on failure it throws IOException, so the
 * waiting single ends in error.
 */
package app.service;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import app.bundles.ServiceStatus;
import app.events.SollaViaCompleted;
import io.reactivex.functions.Function;
import payment.threeds.ThreeDsResponse;

public final class ThreeDsConfirmMapper<T, R> implements Function {
    public final ThreeDsResponse paymentResult;

    @Override
    public Object apply(Object obj) throws IOException {
        SollaViaCompleted sollaViaCompleted = (SollaViaCompleted) obj;
        Intrinsics.checkNotNullParameter(sollaViaCompleted, "result3ds");
        if (sollaViaCompleted.isSuccess) {
            Object obj2 = this.paymentResult.response;
            if (obj2 == null) {
                return null;
            }
            ((ServiceStatus) obj2).label = "OK: 3DS CONFIRMED";
            return obj2;
        }
        throw new IOException();
    }

    public ThreeDsConfirmMapper(ThreeDsResponse threeDsResponse) {
        this.paymentResult = threeDsResponse;
    }
}
