/*
 * On click, starts authorization from the PaymentOptionsController's current activity and passes
 * 2004 with it; the clicked view is not used.
 */
package app.purchase;

import android.view.View;

import app.messages.ServiceLocatorKt;

public final class LoginClickListener implements View.OnClickListener {
    public final PaymentOptionsController owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()").startAuthorization(this.owner.getActivity(), 2004);
    }

    public LoginClickListener(PaymentOptionsController paymentOptionsController) {
        this.owner = paymentOptionsController;
    }
}
