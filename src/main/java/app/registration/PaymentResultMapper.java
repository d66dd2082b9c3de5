/*
 * Continues a payment after the account call. A response pending 3-D Secure starts the challenge
 * flow and waits for its completion event. Any other response passes straight through as a Single
 * of its stored response.
 */
package app.registration;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import app.bus.EventBus;
import app.events.SollaViaCompleted;
import io.reactivex.functions.Function;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import payment.threeds.ThreeDsResponse;

public final class PaymentResultMapper<T, R> implements Function {

    public final Context context;

    public PaymentResultMapper(Context context) {
        this.context = context;
    }

    @Override
    public Object apply(Object obj) {
        Single rxSingleQ;
        ThreeDsResponse threeDsResponse = (ThreeDsResponse) obj;
        Intrinsics.checkNotNullParameter(threeDsResponse, "result");
        if (threeDsResponse.isPending3ds) {
            Bundle bundleToBundle = threeDsResponse.toBundle();
            ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").pushFlowController(ViewNavigator.ContextHelper.findHostRouter(this.context), bundleToBundle);
            // Only the first SollaViaCompleted event after the flow is pushed is used, and
            // firstOrError fails the Single if the stream ends first; EmptyResultMapper turns that
            // event into an AccountInfo.
            rxSingleQ = EventBus.INSTANCE.listen(SollaViaCompleted.class).firstOrError().map(EmptyResultMapper.INSTANCE).subscribeOn(Schedulers.io());
        } else {
            rxSingleQ = Single.just(threeDsResponse.response);
        }
        return rxSingleQ;
    }
}
