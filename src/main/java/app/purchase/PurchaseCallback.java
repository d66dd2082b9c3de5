/*
 * Completes a purchase when the order result arrives. On success it logs the issue title and date
 * and posts an OrderCompleted event with product id and cid to EventBus. It opens the bought issue
 * in the reader when the response asks for that, then finishes the PaymentOptionsController with
 * -1 and null. A false result does nothing.
 */
package app.purchase;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

import app.service.AuthPresenter;
import app.bus.EventBus;
import issue.open.NewspaperLauncher;
import logging.Logger;
import app.newspaper.ReaderActivity;

public final class PurchaseCallback implements AuthPresenter.LoadCallback {
    public final PaymentOptionsController owner;

    @Override // app.service.AuthPresenter.ResultListener
    public final void onResult(boolean success) {
        if (success) {
            // StringBuilder appends a missing title or date as the text null, giving for example
            // "item purchased: null null".
            StringBuilder builder = new StringBuilder("item purchased: ");
            GetIssuesResponse getIssuesResponse = this.owner.issuesResponse;
            String cid = null;
            builder.append(getIssuesResponse != null ? getIssuesResponse.getTitle() : null);
            builder.append(" ");
            GetIssuesResponse getIssuesResponse2 = this.owner.issuesResponse;
            builder.append(getIssuesResponse2 != null ? getIssuesResponse2.getIssueDate() : null);
            Logger.log("Payment", builder.toString());
            PaymentOptionsController paymentOptionsController = this.owner;
            Objects.requireNonNull(paymentOptionsController);
            EventBus eventBus = EventBus.INSTANCE;
            GetIssuesResponse getIssuesResponse3 = paymentOptionsController.issuesResponse;
            String productId = getIssuesResponse3 != null ? getIssuesResponse3.productId : null;
            if (getIssuesResponse3 != null) {
                cid = getIssuesResponse3.getCid();
            }
            // The event is posted before any issue is opened or the controller finishes; the third
            // argument is always true here.
            AuthPresenter.OrderCompleted orderCompleted = new AuthPresenter.OrderCompleted(productId, cid, true);
            eventBus.post(orderCompleted);
            GetIssuesResponse getIssuesResponse5 = paymentOptionsController.issuesResponse;
            if (getIssuesResponse5 != null && getIssuesResponse5.openAfterPurchase) {
                // The host activity must be a ReaderActivity, or this cast throws
                // ClassCastException.
                ReaderActivity readerActivity = (ReaderActivity) paymentOptionsController.getActivity();
                GetIssuesResponse getIssuesResponse6 = paymentOptionsController.issuesResponse;
                String issueCid = getIssuesResponse6 != null ? getIssuesResponse6.getCid() : null;
                GetIssuesResponse getIssuesResponse7 = paymentOptionsController.issuesResponse;
                NewspaperLauncher.openIssue(readerActivity, issueCid, getIssuesResponse7 != null ? getIssuesResponse7.getIssueDate() : null);
            }
            // Finishing runs after the optional open, whether or not an issue was opened.
            this.owner.finish(-1, null);
        }
    }

    public PurchaseCallback(PaymentOptionsController paymentOptionsController) {
        this.owner = paymentOptionsController;
    }
}
