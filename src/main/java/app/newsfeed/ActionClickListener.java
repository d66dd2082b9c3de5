/*
 * Routes a click to one of the owning payment confirmation fragment's actions. The action code
 * fixed at construction picks the action: open the billing controller, start the purchase, or
 * finish the fragment.
 */
package app.newsfeed;

import android.view.View;

import app.di.AppComponent2;

public final class ActionClickListener implements View.OnClickListener {
	public final PaymentConfirmationFragment owner;
	public final int action;

	@Override
	public final void onClick(View view) {
		// Codes 1 and 2 both start the purchase. Code 4 and any unlisted code both call finish
		// with -1 and null.
		switch (action) {
			case 0:
				PaymentConfirmationFragment confirmation = owner;
				// Opens the billing controller through the fragment's dialog router, passing its
				// billing info, its service and the value 1000.
				AppComponent2.getInstance()
						.getViewNavigator()
						.openBillingController(
								confirmation.getDialogRouter(),
								confirmation.billingInfo,
								confirmation.service,
								1000
						);
				return;
			case 1:
				owner.startPurchase();
				return;
			case 2:
				owner.startPurchase();
				return;
			case 3:
				owner.finish();
				return;
			case 4:
				owner.finish(-1, null);
				return;
			default:
				owner.finish(-1, null);
				return;
		}
	}

	public ActionClickListener(
			PaymentConfirmationFragment paymentConfirmationFragment,
			int action
	) {
		this.action = action;
		this.owner = paymentConfirmationFragment;
	}
}
