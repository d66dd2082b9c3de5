/*
 * Click handler that closes the authorization controller by calling its finish, with no result or
 * other state change.
 */
package app.authorization;

import android.view.View;

public final class CloseButtonListener implements View.OnClickListener {
    public final AuthorizationController this$0;

    public CloseButtonListener(AuthorizationController authorizationController) {
        this.this$0 = authorizationController;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.this$0.finish();
    }
}
