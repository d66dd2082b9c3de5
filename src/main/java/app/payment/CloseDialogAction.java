/*
 * A no-argument Kotlin callback that, when invoked, tells the scope's controller's purchase
 * repository that the subscription is completed and returns Unit.
 */
package app.payment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseDialogAction extends Lambda implements Function0 {
    PremiumControllerScope dialogScope;

    public CloseDialogAction(PremiumControllerScope dialogScope) {
        super(0);
        this.dialogScope = dialogScope;
    }

    @Override
    public Object invoke() {
        dialogScope.controller.purchaseRepository.onSubscriptionCompleted();
        return Unit.INSTANCE;
    }
}
