/*
 * Handles the result of an issues load for the payment confirmation fragment. A non-null response
 * updates the fragment's stored issues response and then rebinds price details in its container; a
 * null response, as on error, changes nothing.
 */
package app.newsfeed;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import io.reactivex.functions.BiConsumer;

public final class IssuesLoadCallback implements BiConsumer {
	public final PaymentConfirmationFragment owner;

	@Override
	public final void accept(Object response, Object error) {
		PaymentConfirmationFragment confirmation = owner;
		GetIssuesResponse getIssuesResponse = (GetIssuesResponse) response;
		if (getIssuesResponse != null) {
			// The update runs before the rebind so the price details are drawn from the new
			// response.
			confirmation.issuesResponse
					.update(getIssuesResponse);
			confirmation.bindPriceDetails(
					confirmation.container,
					false
			);
		}
	}

	public IssuesLoadCallback(PaymentConfirmationFragment paymentConfirmationFragment) {
		owner = paymentConfirmationFragment;
	}
}
