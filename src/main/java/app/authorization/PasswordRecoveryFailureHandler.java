package app.authorization;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import io.reactivex.functions.Consumer;

/**
 * Failure of a password recovery request: ends the loading state and shows the server's reason
 * (an unknown name) on the recovery field, or a connection error.
 */
public final class PasswordRecoveryFailureHandler implements Consumer<Throwable> {
    public final AuthorizationController controller;

    public PasswordRecoveryFailureHandler(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void accept(Throwable error) {
        controller.hideProgressDialog();
        controller.setRecoveryLoading(false);
        Activity activity = controller.getActivity();
        TextInputLayout layout = controller.recoveryUserNameLayout;
        if (activity == null || layout == null) {
            return;
        }
        String message = error instanceof ResponseException && !TextUtils.isEmpty(error.getMessage())
                ? error.getMessage() : activity.getString(R.string.error_contacting_server);
        controller.setFieldError(layout, message);
        layout.requestFocus();
    }
}
