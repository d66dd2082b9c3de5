/*
 * View click handler that finishes the held fragment with result code 0 and no data, the same
 * result that FinishAction produces.
 */
package app.account.ui;

import android.view.View;

public final class FinishOnClickListener implements View.OnClickListener {

    public final BundlePaymentOptionsFragment fragment;

    public FinishOnClickListener(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.finish(0, null);
    }
}
