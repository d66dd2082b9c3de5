package app.authorization;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.services.ServiceDatabase;
import helpers.ActivityHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs when the user confirms the sign-in dialog: signs in with the entered credentials (off the
 * main thread, the form disabled meanwhile). Success keeps the password in the account's user info
 * (the change-password form asks for it again) and asks for the e-mail consent, after which the
 * screen closes with RESULT_OK; a refusal (wrong name or password) is shown on the password field,
 * a connection failure as an error.
 */
public final class LoginSubmitCallback implements Runnable {
    public final AuthorizationController controller;
    public final String userName;
    public final String password;
    public final String clientName;

    public LoginSubmitCallback(AuthorizationController controller, String userName, String password, String clientName) {
        this.controller = controller;
        this.userName = userName;
        this.password = password;
        this.clientName = clientName;
    }

    @Override
    public void run() {
        Activity activity = controller.getActivity();
        if (activity == null) {
            return;
        }
        AuthorizationController.setSignInLoading(controller, true);
        controller.getSubscription().add(new ActivityHelper(activity, false, false).login(userName, password, clientName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(service -> {
                    AuthorizationController.setSignInLoading(controller, false);
                    if (service.userInfo != null) {
                        service.userInfo.password = password;
                        ServiceDatabase.updateUserInfo(service.serviceId, service.userInfo.toJson());
                    }
                    controller.finishWithResult(Activity.RESULT_OK, true);
                }, error -> {
                    AuthorizationController.setSignInLoading(controller, false);
                    TextInputLayout layout = controller.passwordLayout;
                    if (layout == null) {
                        return;
                    }
                    String message = error instanceof ResponseException && !TextUtils.isEmpty(error.getMessage())
                            ? error.getMessage() : layout.getContext().getString(R.string.error_user_authorization);
                    controller.setFieldError(layout, message);
                    layout.requestFocus();
                }));
    }
}
