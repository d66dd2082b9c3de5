/*
 * No-argument function behind the retry button of the network error dialog.
 */
package app.account.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.payment.PurchaseFlow.PurchaseEvent;

public final class RetryAction extends Lambda implements Function0 {

    public final BundlePaymentOptionsFragment fragment;

    public final PurchaseEvent.ShowNetworkError event;

    @Override
    public Object invoke() {
        // The flow is cleared before the event's callback runs, so the retried request starts from
        // a cleared PurchaseFlow.
        BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment).clear();
        this.event.callback.invoke();
        return Unit.INSTANCE;
    }

    public RetryAction(BundlePaymentOptionsFragment bundlePaymentOptionsFragment, PurchaseEvent.ShowNetworkError showNetworkError) {
        super(0);
        this.fragment = bundlePaymentOptionsFragment;
        this.event = showNetworkError;
    }
}
