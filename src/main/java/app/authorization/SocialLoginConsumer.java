/*
 * Receives the service produced for a social account. When it is non-null, it continues that
 * account's sign-in through the controller's social click handling; a null service is ignored with
 * no feedback.
 */
package app.authorization;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Consumer;
import app.social.AuthDialogHost;

public final class SocialLoginConsumer implements Consumer {
    public final AuthorizationController this$0;
    public final AuthDialogHost $account;

    public SocialLoginConsumer(AuthorizationController authorizationController, AuthDialogHost authDialogHost) {
        this.this$0 = authorizationController;
        this.$account = authDialogHost;
    }

    @Override // app.rx.Consumer
    public void accept(Object o) {
        Service newService = (Service) o;
        if (newService != null) {
            AuthorizationController.handleSocialClick(this.this$0, this.$account);
        }
    }
}
