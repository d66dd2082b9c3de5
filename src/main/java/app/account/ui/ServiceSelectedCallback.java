/*
 * One-argument function handed to the service picker dialog. It casts the chosen item to Service,
 * rejects null, forwards it to the SelectService event's callback and returns Unit.
 */
package app.account.ui;

import com.evsanor.pressreader.android.core.Service;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.payment.PurchaseFlow.PurchaseEvent;

public final class ServiceSelectedCallback extends Lambda implements Function1 {

    public final PurchaseEvent.SelectService event;

    @Override
    public Object invoke(Object obj) {
        Service service = (Service) obj;
        Intrinsics.checkNotNullParameter(service, "service");
        this.event.callback.invoke(service);
        return Unit.INSTANCE;
    }

    public ServiceSelectedCallback(PurchaseEvent.SelectService selectService) {
        super(1);
        this.event = selectService;
    }
}
