package app.service;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import app.bus.EventBus;
import app.events.SollaViaCompleted;
import app.di.AppComponent2;
import app.nav.ViewNavigator;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import payment.threeds.ThreeDsResponse;

/**
 * Turns a ThreeDsResponse into a single that yields the ServiceStatus.
 */
public final class PurchaseResultMapper<T, R> implements Function {
    public final Context context;

    @Override
    public Object apply(Object obj) {
        Single single;
        ThreeDsResponse threeDsResponse = (ThreeDsResponse) obj;
        Intrinsics.checkNotNullParameter(threeDsResponse, "result");
        // When 3DS is pending, the challenge is dispatched through the host router. The single
        // then waits for the first SollaViaCompleted on the bus. Otherwise the stored response
        // is emitted at once.
        if (threeDsResponse.isPending3ds) {
            Bundle bundle = threeDsResponse.toBundle();
            AppComponent2.getInstance().getNavigationController().pushFlowController(ViewNavigator.ContextHelper.findHostRouter(this.context), bundle);
            single = EventBus.INSTANCE.listen(SollaViaCompleted.class).firstOrError().map(new ThreeDsConfirmMapper<>(threeDsResponse)).subscribeOn(Schedulers.io());
        } else {
            single = Single.just(threeDsResponse.response);
        }
        return single;
    }

    public PurchaseResultMapper(Context context2) {
        this.context = context2;
    }
}
