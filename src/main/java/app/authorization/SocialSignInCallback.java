package app.authorization;

import android.app.Activity;
import android.text.TextUtils;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.social.AuthDialogHost;

/**
 * Outcome of a sign-in with a provider from the sign-in screen: success closes the screen with
 * RESULT_OK, an error is shown in a dialog, a cancel leaves the screen as it was.
 */
public final class SocialSignInCallback implements AuthDialogHost.Callback {
    public final AuthorizationController controller;
    public final String providerId;
    public final Service service;

    public SocialSignInCallback(AuthorizationController controller, String providerId, Service service) {
        this.controller = controller;
        this.providerId = providerId;
        this.service = service;
    }

    @Override
    public void onCancel(boolean register) {
        controller.hideProgressDialog();
    }

    @Override
    public void onError(String message) {
        controller.hideProgressDialog();
        Activity activity = controller.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        controller.userAccountService.createAlertDialog(activity, activity.getString(R.string.error_dialog_title),
                TextUtils.isEmpty(message) ? activity.getString(R.string.error_user_authorization) : message).show();
    }

    @Override
    public void onSuccess(String primary, boolean register) {
        controller.hideProgressDialog();
        controller.finishWithResult(Activity.RESULT_OK, false);
    }
}
