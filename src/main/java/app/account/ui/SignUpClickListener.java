/*
 * Button handler for the sign-up choice of the account status dialog. It pushes a controller
 * through the ViewNavigator with apply_discount_promocode set to false and request code -1, then
 * dismisses the dialog.
 */
package app.account.ui;

import android.content.DialogInterface;
import android.os.Bundle;

import com.bluelinelabs.conductor.Router;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;

public final class SignUpClickListener implements DialogInterface.OnClickListener {

    public final AccountStatusObserver observer;

    public SignUpClickListener(AccountStatusObserver accountStatusObserver) {
        this.observer = accountStatusObserver;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ViewNavigator viewNavigator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
        Router router = this.observer.fragment.getDialogRouter();
        // The dialog router is preferred; the main router is the fallback and must be non-null.
        if (router == null) {
            router = this.observer.fragment.getMainRouter();
            Intrinsics.checkNotNull(router);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("apply_discount_promocode", false);
        viewNavigator.pushArticleController(router, bundle, -1);
        dialogInterface.dismiss();
    }
}
