/*
 * Receives the sign-in host that an authorization stream emits. It always hides the controller's
 * progress dialog first, then passes a non-null host to the controller's social click handling; a
 * null host only clears the progress.
 */
package app.authorization;

import io.reactivex.functions.Consumer;
import app.social.AuthDialogHost;

public final class AuthorizationResultConsumer implements Consumer {
    public final AuthorizationController this$0;

    public AuthorizationResultConsumer(AuthorizationController authorizationController) {
        this.this$0 = authorizationController;
    }

    @Override // app.rx.Consumer
    public void accept(Object o) {
        AuthDialogHost socialAccountDialogHost = (AuthDialogHost) o;
        this.this$0.hideProgressDialog();
        if (socialAccountDialogHost != null) {
            AuthorizationController.handleSocialClick(this.this$0, socialAccountDialogHost);
        }
    }
}
