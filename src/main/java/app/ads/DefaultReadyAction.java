package app.ads;

import functions.Function0;

import lambda.LambdaBase;

import lang.Unit;

/**
 * Shared stateless no-op used as the default ready callback.
 */
public final class DefaultReadyAction extends LambdaBase implements Function0 {
    public static final DefaultReadyAction instance = new DefaultReadyAction();

    public DefaultReadyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
