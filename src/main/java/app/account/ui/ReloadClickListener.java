/*
 * View click handler that only clears the fragment's PurchaseFlow, unlike RetryAction, which also
 * reruns the event's callback.
 */
package app.account.ui;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {

    public final BundlePaymentOptionsFragment fragment;

    public ReloadClickListener(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment).clear();
    }
}
