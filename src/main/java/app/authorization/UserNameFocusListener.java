package app.authorization;

import android.text.TextUtils;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import extensions.TextInputLayoutExtensionsKt;

/**
 * When the user name field loses focus with a name typed in, the "empty user name" error shown by
 * submitLogin is cleared.
 */
public final class UserNameFocusListener implements View.OnFocusChangeListener {
    public final AuthorizationController controller;

    public UserNameFocusListener(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        TextInputLayout layout = controller.userNameLayout;
        if (hasFocus || layout == null) {
            return;
        }
        if (!TextUtils.isEmpty(TextInputLayoutExtensionsKt.validateRequireField(layout))) {
            controller.setFieldError(layout, null);
        }
    }
}
