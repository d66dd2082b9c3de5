/*
 * Forwards a billing field's editor actions to the fragment it was built with, which does the
 * submitting.
 */
package dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import accountsettings.BillingInfoFragment;

/** The keyboard's done action on the billing form's last field submits the form. */
public final class DialogCallback implements TextView.OnEditorActionListener {
    public final BillingInfoFragment fragment;

    public DialogCallback(BillingInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.submitPayment();
            // True marks the action handled; any other action returns false so the default
            // handling still runs.
            return true;
        }
        return false;
    }
}
