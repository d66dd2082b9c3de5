/*
 * Binds one provider's round button to the controller, which starts sign-in with that provider
 * when the button is clicked.
 */
package app.authorization;

import android.view.View;

import app.social.AuthDialogHost;

/** A sign-in provider's round button: starts sign-in with that provider. */
public final class SocialButtonClickListener implements View.OnClickListener {
    public final AuthorizationController controller;
    public final AuthDialogHost social;

    public SocialButtonClickListener(AuthorizationController controller, AuthDialogHost social) {
        this.controller = controller;
        this.social = social;
    }

    @Override
    public void onClick(View v) {
        // The listener only pairs the controller with the provider; the sign-in logic is in the
        // static handleSocialClick.
        AuthorizationController.handleSocialClick(controller, social);
    }
}
