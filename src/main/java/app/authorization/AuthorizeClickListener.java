package app.authorization;

import android.view.View;

/** The sign-in button: checks the credentials form and, when it is complete, asks to sign in. */
public final class AuthorizeClickListener implements View.OnClickListener {
    public final AuthorizationController controller;

    public AuthorizeClickListener(AuthorizationController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        AuthorizationController.submitLogin(controller);
    }
}
