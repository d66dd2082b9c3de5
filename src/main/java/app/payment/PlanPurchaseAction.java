/*
 * A callback run after a plan purchase. It logs the issue title and date and dispatches the
 * scope's success result through the view model. It then tells the purchase repository either that
 * a subscription completed or that a plan was bought, depending on the purchased SKUs.
 */
package app.payment;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import logging.Logger;

public final class PlanPurchaseAction extends Lambda implements Function0 {
    PremiumControllerScope scope;

    public PlanPurchaseAction(PremiumControllerScope scope) {
        super(0);
        this.scope = scope;
    }

    @Override
    public Object invoke() {
        PremiumControllerScope premiumControllerScope = scope;
        StringBuilder message = new StringBuilder("item purchased-1: ");
        message.append(premiumControllerScope.controller.getIssueResponse().getTitle());
        message.append(' ');
        message.append(premiumControllerScope.controller.getIssueResponse().getIssueDate());
        Logger.log("Payment", message.toString());
        PremiumControllerScope premiumControllerScope2 = scope;
        PaymentViewModel.dispatchPurchaseResult(premiumControllerScope2.controller, premiumControllerScope2.success);
        List<String> skus = scope.purchase.getProducts();
        // Checks whether any purchased SKU is a monthly plan
        boolean monthly = false;
        // An empty product list skips the loop and leaves monthly false, so onPlanPurchased is
        // called.
        if (!skus.isEmpty()) {
            Iterator<String> iter = skus.iterator();
            while (iter.hasNext()) {
                String str = (String) iter.next();
                // Pattern.matches needs the whole SKU to match: the fixed dotted prefix, then an
                // optional dot plus up to 20 letters or digits, then .1month. A longer middle
                // segment or any extra suffix makes the SKU not monthly.
                if (Pattern.matches("com\\.pressreader\\.android(\\.[a-zA-Z0-9]{0,20})?\\.1month", str)) {
                    monthly = true;
                    break;
                }
            }
        }
        // One monthly SKU anywhere in the list is enough to report a completed subscription.
        if (monthly) {
            scope.controller.purchaseRepository.onSubscriptionCompleted();
        } else {
            scope.controller.purchaseRepository.onPlanPurchased();
        }
        return Unit.INSTANCE;
    }
}
