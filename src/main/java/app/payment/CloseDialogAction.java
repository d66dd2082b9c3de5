package app.payment;

import basic.Unit;
import callbacks.Function0;
import lambda.LambdaBase;

/**
 * Closing the premium dialog reports the subscription as completed to the purchase repository.
 */
public final class CloseDialogAction extends LambdaBase implements Function0 {
    PaymentViewModel.PremiumDialogHolder dialogScope;

    public CloseDialogAction(PaymentViewModel.PremiumDialogHolder dialogScope) {
        super(0);
        this.dialogScope = dialogScope;
    }

    @Override
    public Object invoke() {
        dialogScope.controller.purchaseRepository.onSubscriptionCompleted();
        return Unit.INSTANCE;
    }
}
