/*
 * A callback run after an issue purchase. It logs the title and date and dispatches the scope's
 * success result only when the issue cid is non-empty. It always reports an issue purchase to the
 * purchase repository.
 */
package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import logging.Logger;

public final class PurchaseSuccessAction extends Lambda implements Function0 {
    PremiumControllerScope scope;

    public PurchaseSuccessAction(PremiumControllerScope scope) {
        super(0);
        this.scope = scope;
    }

    @Override
    public Object invoke() {
        StringBuilder message = new StringBuilder("item purchased-2: ");
        message.append(scope.controller.getIssueResponse().getTitle());
        message.append(" ");
        message.append(scope.controller.getIssueResponse().getIssueDate());
        Logger.log("Payment", message.toString());
        String it = scope.controller.getIssueResponse().getIssueCid();
        // Null and "" both count as empty, so neither one dispatches a result.
        boolean cidEmpty = true;
        if (it != null && it.length() != 0) {
            cidEmpty = false;
        }
        if (!cidEmpty) {
            PremiumControllerScope premiumControllerScope = scope;
            PaymentViewModel.dispatchPurchaseResult(premiumControllerScope.controller, premiumControllerScope.success);
        }
        // Runs whether or not the result was dispatched.
        scope.controller.purchaseRepository.onIssuePurchased();
        return Unit.INSTANCE;
    }
}
