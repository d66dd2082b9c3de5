/*
 * Handles a click on the forgot-password link. The name typed in the sign-in field is copied into
 * the recovery field, and then the flipper moves forward to its next page with a leftward slide.
 */
package app.authorization;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.lnc.android.R;

import app.input.InputTextHelper;

/**
 * The sign-in page's "forgot password" link: slides on to the recovery page, with the user name
 * typed so far copied into its field.
 */
public final class PasswordRecoveryCallback implements View.OnClickListener {
    public final AuthorizationController controller;
    public final View view;

    public PasswordRecoveryCallback(AuthorizationController controller, View view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The fallback passed in is null, and a null result leaves the recovery field's existing
        // text unchanged.
        String userName = InputTextHelper.getText(controller.userNameLayout, null);
        TextInputLayout recoveryLayout = controller.recoveryUserNameLayout;
        if (recoveryLayout != null && recoveryLayout.getEditText() != null && userName != null) {
            recoveryLayout.getEditText().setText(userName);
        }
        // The animations are set before showNext so this change slides left;
        // PasswordRecoveryErrorHandler returns with showPrevious and the matching rightward
        // slides.
        if (controller.viewFlipper != null) {
            controller.viewFlipper.setInAnimation(controller.getActivity(), R.anim.slide_left_in);
            controller.viewFlipper.setOutAnimation(controller.getActivity(), R.anim.slide_left_out);
            controller.viewFlipper.showNext();
        }
    }
}
