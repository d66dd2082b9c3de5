package app.service;

import android.app.Activity;

import app.bundles.ServiceStatus;
import io.reactivex.functions.Consumer;

/**
 * The bundle purchase of PurchaseErrorHandler.purchase: buys the bundle bundleIndex for the
 * handler's service (purchase-bundle, PurchaseBundleTask) off the main thread while the view shows
 * its progress dialog. The answer goes through handlePurchaseStatus (error dialogs), then to
 * callback; a failed request shows the unknown-purchase error. The server takes the bundle by its
 * index. The request is disposed with the handler's subscriptions.
 */
final class BundlePurchase {
    private BundlePurchase() {
    }

    static void start(final PurchaseErrorHandler handler, Activity activity, int bundleIndex, final Consumer<ServiceStatus> callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        handler.view.showProgressDialog(null);
        handler.subscriptions.add(io.reactivex.Single.fromCallable(new PurchaseBundleTask<ServiceStatus>(handler, bundleIndex, null, null))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    ServiceStatus status = (ServiceStatus) result;
                    handler.view.hideProgressDialog();
                    PurchaseErrorHandler.handlePurchaseStatus(handler, status);
                    callback.accept(status);
                }, error -> {
                    handler.view.hideProgressDialog();
                    PurchaseErrorHandler.handlePurchaseStatus(handler, null);
                }));
    }
}
