package app.ads;

import functions.Function0;

import lambda.LambdaBase;

import lang.Unit;

/**
 * Shared stateless no-op used as the default failure callback.
 */
public final class DefaultFailAction extends LambdaBase implements Function0 {
    public static final DefaultFailAction instance = new DefaultFailAction();

    public DefaultFailAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
