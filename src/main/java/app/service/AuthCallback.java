/*
 * Handles the account dialog's result for one presenter and username. On success it saves the
 * username against the current service. Both success and cancel clear the pending external account
 * info and refresh the presenter, and an error shows an alert.
 */
package app.service;

import android.text.TextUtils;

import app.di.AppComponent2;
import com.evsanor.lnc.android.R;
import app.social.AuthDialogHost;

public class AuthCallback implements AuthDialogHost.Callback {
    public final AuthPresenter owner;
    public final String username;

    @Override
    public void onCancel(boolean register) {
        this.owner.state.externalAccountInfo = null;
        this.owner.refresh();
    }

    @Override
    public void onError(String str) {
        // No dialog is shown once the activity is finishing. A null or empty message falls back to
        // the generic authorization error text.
        if (!this.owner.activity.isFinishing()) {
            final UiDialogs dialogs = this.owner.dialogs;
            dialogs.createAlertDialog(this.owner.activity, this.owner.activity.getString(R.string.error_dialog_title), TextUtils.isEmpty((CharSequence)str) ? this.owner.activity.getString(R.string.error_user_authorization) : str).show();
        }
    }

    @Override
    public void onSuccess(String primary, boolean register) {
        // The service is read from the service repository when the callback fires, not taken from
        // the presenter's state.
        this.owner.accountHelper.get().save(this.username, AppComponent2.getInstance().getServiceRepository().getCurrentService());
        this.owner.state.externalAccountInfo = null;
        this.owner.refresh();
    }

    public AuthCallback(AuthPresenter owner, String username) {
        this.owner = owner;
        this.username = username;
    }
}
