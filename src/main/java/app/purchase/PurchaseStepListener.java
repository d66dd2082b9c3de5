/*
 * Passes an order result to the StartOrder event's completion function, boxing the success flag as
 * a Boolean.
 */
package app.purchase;

import app.payment.PurchaseFlow;

import app.service.AuthPresenter;

public final class PurchaseStepListener implements AuthPresenter.LoadCallback {
    public final PurchaseFlow.PurchaseEvent.StartOrder step;

    @Override // app.service.AuthPresenter.ResultListener
    public final void onResult(boolean success) {
        this.step.completion.invoke(Boolean.valueOf(success));
    }

    public PurchaseStepListener(PurchaseFlow.PurchaseEvent.StartOrder startOrder) {
        this.step = startOrder;
    }
}
