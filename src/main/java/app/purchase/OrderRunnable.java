/*
 * Runs as an RxJava Action that orders the issue held in PaymentOptionsController.issuesResponse.
 * It copies the cid, issue date and product id, plus the free, open-after-purchase and sponsored
 * flags, onto the owner's IssueOpener. It then marks the order as requested with no item, attaches
 * a PurchaseCallback and starts the opener.
 */
package app.purchase;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import java.util.Objects;

import issue.open.IssueOpener;
import logging.Logger;

public final class OrderRunnable implements io.reactivex.functions.Action {
    public final PaymentOptionsController owner;

    @Override // io.reactivex.functions.Action
    public final void run() {
        PaymentOptionsController paymentOptionsController = this.owner;
        Objects.requireNonNull(paymentOptionsController);
        Logger.log("Payment", "orderAndOpenNewspaper item=null");
        IssueOpener purchaseManager = paymentOptionsController.getPurchaseManager();
        GetIssuesResponse getIssuesResponse = paymentOptionsController.issuesResponse;
        // With a null issuesResponse, each copied value becomes null and each flag false, and the
        // order still starts.
        purchaseManager.cid = getIssuesResponse != null ? getIssuesResponse.getCid() : null;
        GetIssuesResponse getIssuesResponse2 = paymentOptionsController.issuesResponse;
        purchaseManager.issueDate = getIssuesResponse2 != null ? getIssuesResponse2.getIssueDate() : null;
        GetIssuesResponse getIssuesResponse3 = paymentOptionsController.issuesResponse;
        purchaseManager.productId = getIssuesResponse3 != null ? getIssuesResponse3.productId : null;
        purchaseManager.item = null;
        boolean sponsored = false;
        purchaseManager.isFree = getIssuesResponse3 != null && getIssuesResponse3.isFree;
        purchaseManager.openAfterPurchase = getIssuesResponse3 != null && getIssuesResponse3.openAfterPurchase;
        purchaseManager.orderRequested = true;
        if (getIssuesResponse3 != null && getIssuesResponse3.isSponsored) {
            sponsored = true;
        }
        purchaseManager.isSponsored = sponsored;
        // Every field and the listener are set before start(), so the opener begins with the full
        // request and reports its result to PurchaseCallback.
        purchaseManager.listener = new PurchaseCallback(paymentOptionsController);
        purchaseManager.start();
    }

    public OrderRunnable(PaymentOptionsController paymentOptionsController) {
        this.owner = paymentOptionsController;
    }
}
