package app.authorization;

import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.lnc.android.R;

import io.reactivex.functions.Action;

/**
 * Completion of a password recovery request (auth/RecoverPassword): ends the loading state, tells
 * the user the instructions were sent and goes back to the credentials page with the name filled
 * in. (Its failure is PasswordRecoveryFailureHandler.)
 */
public final class PasswordRecoveryErrorHandler implements Action {
    public final AuthorizationController controller;
    public final String logonName;
    public final View view;

    public PasswordRecoveryErrorHandler(AuthorizationController controller, String logonName, View view) {
        this.controller = controller;
        this.logonName = logonName;
        this.view = view;
    }

    @Override
    public void run() {
        controller.hideProgressDialog();
        controller.setRecoveryLoading(false);
        Toast.makeText(view.getContext(), view.getContext().getString(R.string.password_recovery_sent, logonName), Toast.LENGTH_LONG).show();
        // Recovery opened straight from the arguments has no credentials page to go back to.
        if (controller.isRecoveryMode()) {
            controller.finishWithResult(android.app.Activity.RESULT_OK, false);
            return;
        }
        TextInputLayout userNameLayout = controller.userNameLayout;
        if (userNameLayout != null && userNameLayout.getEditText() != null) {
            userNameLayout.getEditText().setText(logonName);
        }
        if (controller.viewFlipper != null) {
            controller.viewFlipper.setInAnimation(controller.getActivity(), R.anim.slide_right_in);
            controller.viewFlipper.setOutAnimation(controller.getActivity(), R.anim.slide_right_out);
            controller.viewFlipper.showPrevious();
        }
        controller.updateImeOptions();
    }
}
