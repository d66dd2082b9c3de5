package app.payment;

import com.android.billingclient.api.Purchase;

/**
 * What the follow-up of a finished Play purchase works with (PlanPurchaseAction,
 * PurchaseSuccessAction): the payment view model, whether the purchase went through, and the
 * purchase with its SKUs.
 */
public final class PremiumControllerScope {
    public final PaymentViewModel controller;
    public final boolean success;
    public final Purchase purchase;

    public PremiumControllerScope(PaymentViewModel controller, boolean success, Purchase purchase) {
        this.controller = controller;
        this.success = success;
        this.purchase = purchase;
    }
}
