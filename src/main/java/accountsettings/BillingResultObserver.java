/*
 * One observer class serves the billing fragment's three view-model streams, and the type code
 * decides the handling. 0 casts the value to Boolean and shows or hides the progress dialog, and 1
 * shows the string as an error alert. Any other code puts the BillingInfoUiData into an intent
 * under "billing_info" and finishes the fragment with result code -1.
 */
package accountsettings;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

public final class BillingResultObserver implements Observer {
    // 0: loading state, 1: error message, other: saved billing info
    public final int type;
    public final BillingInfoFragment fragment;

    public BillingResultObserver(BillingInfoFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (type) {
            case 0: {
                Boolean loading = (Boolean) obj;
                if (loading) {
                    fragment.showProgressDialog(null);
                } else {
                    fragment.hideProgressDialog();
                }
                return;
            }
            case 1:
                fragment.showErrorAlertDialog((String) obj);
                return;
            default: {
                BillingInfoUiData billingInfoUiData = (BillingInfoUiData) obj;
                Intent intent = new Intent();
                intent.putExtra("billing_info", billingInfoUiData);
                fragment.finish(-1, intent);
                return;
            }
        }
    }
}
