package app.service;

import android.content.Context;
import android.os.Bundle;

import app.api.Checks;
import app.bus.EventBus;
import app.events.SollaViaCompleted;
import app.locator.ServiceLocatorAccess;
import app.nav.ViewNavigator;
import app.rx.RxSingle;
import app.rx.functions.MappingFunction;
import app.rx.schedulers.IoScheduler;
import payment.threeds.ThreeDsResponse;

/**
 * Turns a ThreeDsResponse into a single that yields the ServiceStatus.
 */
public final class PurchaseResultMapper<T, R> implements MappingFunction {
    public final Context context;

    @Override
    public Object apply(Object obj) {
        RxSingle single;
        ThreeDsResponse threeDsResponse = (ThreeDsResponse) obj;
        Checks.checkNotNullParameter(threeDsResponse, "result");
        // When 3DS is pending, the challenge is dispatched through the host router. The single
        // then waits for the first SollaViaCompleted on the bus. Otherwise the stored response
        // is emitted at once.
        if (threeDsResponse.isPending3ds) {
            Bundle bundle = threeDsResponse.toBundle();
            ServiceLocatorAccess.getChecked("ServiceLocator.getInstance()").dispatch(ViewNavigator.ContextHelper.findHostRouter(this.context), bundle);
            single = EventBus.EventBusChannel.observe(SollaViaCompleted.class).toSingle().map(new ThreeDsConfirmMapper<>(threeDsResponse)).subscribeOn(IoScheduler.IO);
        } else {
            single = RxSingle.just(threeDsResponse.response);
        }
        return single;
    }

    public PurchaseResultMapper(Context context2) {
        this.context = context2;
    }
}
