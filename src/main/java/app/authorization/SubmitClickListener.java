/*
 * Submit handler for password recovery. An empty recovery user name shows an error on that field
 * and focuses it. A non-empty name clears the error and builds a Page from the activity; its shown
 * listener requests recovery for that name, its cancel listener reports to the target controller
 * and closes this one, and retry is then called on it.
 */
package app.authorization;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;
import app.input.InputTextHelper;
import app.service.ReaderComponent;
import app.service.Page;

public final class SubmitClickListener implements View.OnClickListener {
    public final AuthorizationController controller;
    public final View view;

    public SubmitClickListener(AuthorizationController authorizationController, View view2) {
        this.controller = authorizationController;
        this.view = view2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view2) {
        String text = InputTextHelper.getText(this.controller.recoveryUserNameLayout, null);
        if (!TextUtils.isEmpty(text)) {
            // The name is captured at click time, so later edits to the field do not change the
            // name that recovery uses.
            final String str = text;
            TextInputLayout textInputLayout = this.controller.recoveryUserNameLayout;
            if (textInputLayout != null) {
                // Enabling the error with null text clears any earlier empty-name error.
                textInputLayout.setErrorEnabled(true);
                textInputLayout.setError(null);
                Activity activity = this.controller.getActivity();
                Page retryErrorDialog = new Page(activity);
                retryErrorDialog.shownListener = new ReaderComponent.FinishListener() {
                    @Override // app.service.ReaderComponent.FinishListener
                    public final void onResult() {
                        AuthorizationController.requestPasswordRecovery(SubmitClickListener.this.controller, SubmitClickListener.this.view, str);
                    }
                };
                retryErrorDialog.cancelListener = new ReaderComponent.ActionListener() {
                    @Override // app.service.ReaderComponent.ActionListener
                    public final void onResult() {
                        Controller targetController = SubmitClickListener.this.controller.getTargetController();
                        if (targetController != null) {
                            // On cancel, the target controller receives request code 0, result
                            // code 0 and no data before this controller finishes.
                            targetController.onActivityResult(0, 0, null);
                        }
                        SubmitClickListener.this.controller.finish();
                    }
                };
                retryErrorDialog.retry();
                return;
            }
            return;
        }
        TextInputLayout textInputLayout2 = this.controller.recoveryUserNameLayout;
        if (textInputLayout2 != null) {
            Intrinsics.checkNotNullExpressionValue(view2, "it");
            // The error text comes from the clicked view's context, and focus moves to the
            // recovery field so the user can type the name.
            String string = view2.getContext().getString(R.string.error_empty_username);
            textInputLayout2.setErrorEnabled(true);
            textInputLayout2.setError(string);
            TextInputLayout textInputLayout3 = this.controller.recoveryUserNameLayout;
            if (textInputLayout3 != null) {
                textInputLayout3.requestFocus();
            }
        }
    }
}
