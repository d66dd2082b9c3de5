/*
 * Click handler that sends a back action to the owning AccountsController's menu router; if that
 * router is not set yet, the click throws an uninitialized-property exception.
 */
package accounts;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements android.view.View.OnClickListener {

    public final AccountsController owner;

    public MenuClickListener(AccountsController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Router router = this.owner.menuRouter;
        if (router == null) {
            Intrinsics.throwUninitializedPropertyAccessException("menuRouter");
            throw null;
        } else {
            router.handleBack();
        }
    }
}
