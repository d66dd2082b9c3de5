/*
 * Exposes a no-argument Kotlin function that finishes the PaymentOptionsController with arguments
 * 0 and null and returns Unit.
 */
package app.purchase;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class FinishLambda extends kotlin.jvm.internal.Lambda implements Function0 {
    public final PaymentOptionsController activity;

    @Override
    public Object invoke() {
        this.activity.finish(0, null);
        return Unit.INSTANCE;
    }

    public FinishLambda(PaymentOptionsController paymentOptionsController) {
        super(0);
        this.activity = paymentOptionsController;
    }
}
