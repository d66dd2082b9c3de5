/*
 * Error handler for the purchase stream. It hides the owner's progress dialog, passes a null
 * status to the owner's handlePurchaseStatus, then gives the callback a null result together with
 * the throwable.
 */
package app.service;

import app.callback.ResultCallback;
import io.reactivex.functions.Consumer;

public final class PurchaseErrorConsumer<T> implements Consumer {
    public final PurchaseErrorHandler owner;
    public final ResultCallback callback;

    @Override
    public void accept(Object obj) {
        Throwable th = (Throwable) obj;
        PurchaseErrorHandler purchaseErrorHandler = this.owner;
        purchaseErrorHandler.view.hideProgressDialog();
        PurchaseErrorHandler.handlePurchaseStatus(purchaseErrorHandler, null);
        this.callback.onResult(null, th);
    }

    public PurchaseErrorConsumer(PurchaseErrorHandler purchaseErrorHandler, ResultCallback resultCallback) {
        this.owner = purchaseErrorHandler;
        this.callback = resultCallback;
    }
}
