package app.account.ui;

import com.evsanor.pressreader.android.core.Service;

import app.api.NullChecks;
import app.base.LambdaBase;
import app.functions.BitmapCallback;
import app.lang.VoidValue;
import app.payment.PurchaseFlow.PurchaseEvent;

/**
 * Adapts the one-argument selection callback to the SelectService event's callback. It always
 * returns VoidValue.INSTANCE.
 */
public final class ServiceSelectedCallback extends LambdaBase implements BitmapCallback {

    public final PurchaseEvent.SelectService event;

    @Override
    public Object invoke(Object obj) {
        Service service = (Service) obj;
        // A null service throws here before the event's callback sees it.
        NullChecks.checkParameter(service, "service");
        this.event.callback.invoke(service);
        return VoidValue.INSTANCE;
    }

    public ServiceSelectedCallback(PurchaseEvent.SelectService selectService) {
        super(1);
        this.event = selectService;
    }
}
