/*
 * Wraps a SelectService event's callback as a Kotlin function of arity 1 that passes the chosen
 * Service through and returns Unit.
 */
package app.purchase;

import com.evsanor.pressreader.android.core.Service;

import app.payment.PurchaseFlow;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class ServiceCallback extends kotlin.jvm.internal.Lambda implements Function1 {
    public final PurchaseFlow.PurchaseEvent.SelectService handler;

    @Override
    public Object invoke(Object obj) {
        Service service = (Service) obj;
        // A null argument throws NullPointerException here, so the callback only receives a
        // non-null Service.
        Intrinsics.checkNotNullParameter(service, "service");
        this.handler.callback.invoke(service);
        return Unit.INSTANCE;
    }

    public ServiceCallback(PurchaseFlow.PurchaseEvent.SelectService selectService) {
        super(1);
        this.handler = selectService;
    }
}
