/*
 * Error handler for an authorization stream that ignores the throwable's details and shows one
 * generic authorization-error alert through the controller's user account service.
 */
package app.authorization;

import android.app.Activity;

import com.evsanor.lnc.android.R;

import io.reactivex.functions.Consumer;

public final class AuthErrorConsumer implements Consumer {
    public final AuthorizationController this$0;

    public AuthErrorConsumer(AuthorizationController authorizationController) {
        this.this$0 = authorizationController;
    }

    @Override // app.rx.Consumer
    public void accept(Object o) {
        Throwable th = (Throwable) o;
        Activity it = this.this$0.getActivity();
        // The alert is shown only while the controller still has an activity that is not
        // finishing, so an error that arrives after the screen closes is dropped.
        if (it != null && !it.isFinishing()) {
            this.this$0.userAccountService.createAlertDialog(it, it.getString(R.string.error_dialog_title), it.getString(R.string.error_user_authorization)).show();
        }
    }
}
