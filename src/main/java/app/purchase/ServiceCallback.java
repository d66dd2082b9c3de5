package app.purchase;

import com.evsanor.pressreader.android.core.Service;

import app.payment.PurchaseFlow;

import app.api.o1_2;

import lm.m_2;

import xm.l_2;

public final class ServiceCallback extends ym.j_2 implements l_2 {
    public final PurchaseFlow.PurchaseEvent.SelectService handler;

    /**
     * Requires a non-null service and hands it to the SelectService event's callback.
     */
    @Override
    public Object j(Object obj) {
        Service service = (Service) obj;
        o1_2.e(service, "service");
        this.handler.callback.j(service);
        return m_2.a;
    }

    public ServiceCallback(PurchaseFlow.PurchaseEvent.SelectService selectService) {
        super(1);
        this.handler = selectService;
    }
}
