package app.purchase;

import app.payment.PurchaseFlow;

import lm.m_2;

import xm.a_2;

public final class ActionLambda extends ym.j_2 implements a_2 {
    public final PurchaseFlow.PurchaseEvent.ShowNetworkError action;

    /**
     * Runs the network-error event's callback when invoked.
     */
    @Override
    public Object invoke() {
        this.action.callback.invoke();
        return m_2.a;
    }

    public ActionLambda(PurchaseFlow.PurchaseEvent.ShowNetworkError showNetworkError) {
        super(0);
        this.action = showNetworkError;
    }
}
