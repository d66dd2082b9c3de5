/*
 * Routes a click on one of the billing dialog's toolbar buttons to the billing fragment, either to
 * submit the payment form or to finish the fragment.
 */
package accountsettings;

import android.view.View;

public final class BillingButtonListener implements View.OnClickListener {
    // 0 submits the billing form, any other value closes the dialog
    public final int action;
    public final BillingInfoFragment fragment;

    public BillingButtonListener(BillingInfoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The billing fragment creates this listener with 0 for the confirm button and 1 for the
        // close icon.
        switch (action) {
            case 0:
                fragment.submitPayment();
                return;
            default:
                fragment.finish();
                return;
        }
    }
}
