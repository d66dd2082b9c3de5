/*
 * Turns the ServiceStatus from a bundle purchase into an error dialog on the attached
 * BaseController, and starts purchases through BundlePurchase. The handler holds the account
 * (service), whose registration decides one of the messages. It also holds the view that shows
 * dialogs and a CompositeDisposable supplied by its owner.
 */
package app.service;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.newsfeed.BaseController;
import app.bundles.ServiceStatus;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class PurchaseErrorHandler {

    public final BaseController view;
    public final io.reactivex.disposables.CompositeDisposable subscriptions;
    public Service service;

    /**
     * service and subscriptions must be non-null or the Kotlin check throws; view is not checked,
     * but every failure path of handlePurchaseStatus calls it.
     */
    public PurchaseErrorHandler(Service service, BaseController baseController, io.reactivex.disposables.CompositeDisposable baseSubscription) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(baseSubscription, "subscriptions");
        this.service = service;
        this.view = baseController;
        this.subscriptions = baseSubscription;
    }

    /**
     * A null status shows the unknown-error dialog. Otherwise the text is matched in lower case,
     * so "Credit Card Required" hits the card rule: a registered user sees error 102 and anyone
     * else is told to register. A "promocode not applied:" prefix shows the already-applied
     * message, any other non-OK status shows the unknown error, and an OK status shows nothing.
     */
    public static final void handlePurchaseStatus(PurchaseErrorHandler purchaseErrorHandler, ServiceStatus status) {
        if (status != null) {
            String text = status.getText();
            // Throws if the status text is null, before any dialog is shown.
            Intrinsics.checkNotNullExpressionValue(text, "status.status");
            // Locale.US keeps lower-casing independent of the device language, so the English
            // phrases match on every device.
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.US");
            String lowerCase = text.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            if (kotlin.text.StringsKt.contains(lowerCase, "cannot create subscription", false) || kotlin.text.StringsKt.contains(lowerCase, "credit card required", false)) {
                if (purchaseErrorHandler.service.isRegisteredUser()) {
                    purchaseErrorHandler.view.showErrorAlertDialog(R.string.error_request_access_result_102);
                    return;
                } else {
                    purchaseErrorHandler.view.showErrorAlertDialog(R.string.bundle_purchase_error_registration_required);
                    return;
                }
            }
            if (kotlin.text.StringsKt.startsWith(lowerCase, "promocode not applied:", false)) {
                purchaseErrorHandler.view.showErrorAlertDialog(R.string.buncle_purchase_error_already_applied);
                return;
            } else if (!status.isOk()) {
                purchaseErrorHandler.view.showErrorAlertDialog(R.string.bundle_purchase_error_unknown);
                return;
            } else {
                return;
            }
        }
        purchaseErrorHandler.view.showErrorAlertDialog(R.string.bundle_purchase_error_unknown);
    }

    /** Buys the bundle (BundlePurchase); price, currency, promo code, end date and prepaid flag are the offer confirmed. */
    public final void purchase(android.app.Activity activity, int bundleIndex, double price, String currency, String promoCodeName, java.util.Date validToDate, boolean isPrepaid, io.reactivex.functions.Consumer<ServiceStatus> callback) {
        BundlePurchase.start(this, activity, bundleIndex, callback);
    }

}
