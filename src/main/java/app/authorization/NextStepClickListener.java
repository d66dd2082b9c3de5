/*
 * Click handler for the next step of sign-in. If the login state already holds a user name, it
 * opens that account's page and stops. Otherwise it prepares the password recovery field: it
 * copies the typed user name into it, makes the keyboard action Done and submits recovery on that
 * action. It then slides the view flipper to its next child.
 */
package app.authorization;

import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;
import app.input.InputTextHelper;

public final class NextStepClickListener implements View.OnClickListener {
    public final AuthorizationController controller;
    public final View view;

    public NextStepClickListener(AuthorizationController authorizationController, View view2) {
        this.controller = authorizationController;
        this.view = view2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view2) {
        // A non-empty stored user name takes priority over anything typed in the fields.
        if (this.controller.featureConfig.loginState.userName.length() > 0) {
            AuthorizationController authorizationController = this.controller;
            authorizationController.getPageController().openPage(authorizationController.getActivityAsBase(), this.controller.featureConfig.loginState.userName);
            return;
        }
        TextInputLayout textInputLayout = this.controller.recoveryUserNameLayout;
        if (textInputLayout != null) {
            EditText editText = textInputLayout.getEditText();
            if (editText != null) {
                TextInputLayout textInputLayout2 = this.controller.userNameLayout;
                EditText editText2;
                Editable text;
                // If the user name field or its edit text is missing, the recovery field is given
                // null text, which clears it.
                if (textInputLayout2 != null && (editText2 = textInputLayout2.getEditText()) != null) {
                    text = editText2.getText();
                } else {
                    text = null;
                }
                editText.setText(text);
            }
        }
        TextInputLayout textInputLayout3 = this.controller.recoveryUserNameLayout;
        if (textInputLayout3 != null) {
            EditText editText3 = textInputLayout3.getEditText();
            if (editText3 != null) {
                // 6 is EditorInfo.IME_ACTION_DONE, the same action id the listener below checks
                // for.
                editText3.setImeOptions(6);
            }
        }
        TextInputLayout textInputLayout4 = this.controller.recoveryUserNameLayout;
        if (textInputLayout4 != null) {
            EditText editText4 = textInputLayout4.getEditText();
            if (editText4 != null) {
                editText4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override // android.widget.TextView.OnEditorActionListener
                    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // Recovery is requested only for Done with non-empty recovery text, read
                        // again at each press. Returning false lets the default editor handling
                        // continue in every case.
                        if (i == 6 && !TextUtils.isEmpty(InputTextHelper.getText(NextStepClickListener.this.controller.recoveryUserNameLayout, null))) {
                            AuthorizationController authorizationController = NextStepClickListener.this.controller;
                            AuthorizationController.requestPasswordRecovery(authorizationController, NextStepClickListener.this.view, InputTextHelper.getText(authorizationController.recoveryUserNameLayout, null));
                        }
                        return false;
                    }
                });
            }
        }
        // Both animations are set before showNext so the flip slides left; each step is skipped
        // when there is no flipper.
        ViewFlipper viewFlipper = this.controller.viewFlipper;
        if (viewFlipper != null) {
            Intrinsics.checkNotNullExpressionValue(view2, "it");
            viewFlipper.setInAnimation(view2.getContext(), R.anim.slide_left_in);
        }
        ViewFlipper viewFlipper2 = this.controller.viewFlipper;
        if (viewFlipper2 != null) {
            Intrinsics.checkNotNullExpressionValue(view2, "it");
            viewFlipper2.setOutAnimation(view2.getContext(), R.anim.slide_left_out);
        }
        ViewFlipper viewFlipper3 = this.controller.viewFlipper;
        if (viewFlipper3 != null) {
            viewFlipper3.showNext();
        }
    }
}
