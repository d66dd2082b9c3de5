/*
 * Wraps a ShowNetworkError event's callback as a no-argument Kotlin function that runs it and
 * returns Unit.
 */
package app.purchase;

import app.payment.PurchaseFlow;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ActionLambda extends kotlin.jvm.internal.Lambda implements Function0 {
    public final PurchaseFlow.PurchaseEvent.ShowNetworkError action;

    @Override
    public Object invoke() {
        this.action.callback.invoke();
        return Unit.INSTANCE;
    }

    public ActionLambda(PurchaseFlow.PurchaseEvent.ShowNetworkError showNetworkError) {
        // The 0 passed to Lambda is the function's arity.
        super(0);
        this.action = showNetworkError;
    }
}
