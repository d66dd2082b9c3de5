/*
 * Editor action handler that submits login only for action id 6, EditorInfo.IME_ACTION_DONE, and
 * only when both the user name and password fields hold text. It returns false either way, which
 * leaves the default editor handling in place.
 */
package app.authorization;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import app.input.InputTextHelper;

public final class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    public final AuthorizationController controller;

    public SubmitEditorActionListener(AuthorizationController authorizationController) {
        this.controller = authorizationController;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i != 6 || TextUtils.isEmpty(InputTextHelper.getText(this.controller.userNameLayout, null)) || TextUtils.isEmpty(InputTextHelper.getText(this.controller.passwordLayout, null))) {
            return false;
        }
        AuthorizationController.submitLogin(this.controller);
        return false;
    }
}
