/*
 * On click, if sign-in is enabled in the app config, opens authorization on the owner's main
 * router and then pops the dialog router back to its root; with sign-in disabled the click does
 * nothing.
 */
package app.purchase;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import app.di.AppComponent2;
import app.messages.ServiceLocatorKt;

public final class DialogClickListener implements View.OnClickListener {
    public final PaymentOptionsController owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (AppComponent2.getInstance().getConfig().signIn.enabled) {
            ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").openAuthorization(this.owner.getMainRouter(), null);
            Router dialogRouter = this.owner.getDialogRouter();
            // The dialog router may be null; in that case only authorization is opened.
            if (dialogRouter != null) {
                dialogRouter.popToRoot();
            }
        }
    }

    public DialogClickListener(PaymentOptionsController paymentOptionsController) {
        this.owner = paymentOptionsController;
    }
}
