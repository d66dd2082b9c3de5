/*
 * View click handler that calls close() on the fragment's PurchaseFlow, where ReloadClickListener
 * calls clear() instead.
 */
package app.account.ui;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {

    public final BundlePaymentOptionsFragment fragment;

    public RetryClickListener(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        BundlePaymentOptionsFragment.getPurchaseFlow(this.fragment).close();
    }
}
