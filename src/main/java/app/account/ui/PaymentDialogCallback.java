/*
 * Receives the outcome of an order started from a StartOrder event and passes the boolean to that
 * event's completion. It then clears the fragment's appSettings, so the next order creates a fresh
 * opener.
 */
package app.account.ui;

import app.payment.PurchaseFlow.PurchaseEvent;
import app.service.AuthPresenter;

public final class PaymentDialogCallback implements AuthPresenter.LoadCallback {

    public final BundlePaymentOptionsFragment fragment;

    public final PurchaseEvent.StartOrder startOrder;

    public PaymentDialogCallback(BundlePaymentOptionsFragment bundlePaymentOptionsFragment, PurchaseEvent.StartOrder startOrder) {
        this.fragment = bundlePaymentOptionsFragment;
        this.startOrder = startOrder;
    }

    @Override
    public final void onResult(boolean z) {
        this.startOrder.completion.invoke(Boolean.valueOf(z));
        this.fragment.appSettings = null;
    }
}
