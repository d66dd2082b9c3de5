package app.registration;

import android.content.Context;
import android.os.Bundle;

import app.api.Intrinsics;
import bus.EventBus;
import app.events.SollaViaCompleted;
import functions.MappingFunction;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;
import rx.RxSingle;
import schedulers.IoScheduler;
import payment.threeds.ThreeDsResponse;

public final class PaymentResultMapper<T, R> implements MappingFunction {

    public final Context context;

    public PaymentResultMapper(Context context) {
        this.context = context;
    }

    @Override
    public Object apply(Object obj) {
        RxSingle rxSingleQ;
        ThreeDsResponse threeDsResponse = (ThreeDsResponse) obj;
        Intrinsics.checkNotNullParameter(threeDsResponse, "result");
        if (threeDsResponse.isPending3ds) {
            Bundle bundleToBundle = threeDsResponse.toBundle();
            ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").showPaymentVerification(ViewNavigator.ContextHelper.findHostRouter(this.context), bundleToBundle);
            rxSingleQ = EventBus.instance.listen(SollaViaCompleted.class).firstOrError().map(EmptyResultMapper.INSTANCE).subscribeOn(IoScheduler.IO);
        } else {
            rxSingleQ = RxSingle.just(threeDsResponse.response);
        }
        return rxSingleQ;
    }
}
