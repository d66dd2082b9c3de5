package app.purchase;

import android.view.View;

import com.bluelinelabs.conductor.i_2;

import app.authorization.ConfigLookup;
import app.messages.ServiceLocatorKt;

public final class DialogClickListener implements View.OnClickListener {
    public final PaymentOptionsController owner;

    /**
     * Does nothing unless the configured option is enabled. Authorization opens on the main router
     * first, and the dialog router is then used only if present.
     */
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (ConfigLookup.getConfig("ServiceLocator.getInstance()").options.enabled) {
            ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").openAuthorization(this.owner.getMainRouter(), null);
            i_2 dialogRouter = this.owner.getDialogRouter();
            if (dialogRouter != null) {
                dialogRouter.B();
            }
        }
    }

    public DialogClickListener(PaymentOptionsController paymentOptionsController) {
        this.owner = paymentOptionsController;
    }
}
