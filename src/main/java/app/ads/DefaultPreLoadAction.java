package app.ads;

import functions.Function0;

import lambda.LambdaBase;

import lang.Unit;

/**
 * Shared stateless no-op used as the default preload callback.
 */
public final class DefaultPreLoadAction extends LambdaBase implements Function0 {
    public static final DefaultPreLoadAction instance = new DefaultPreLoadAction();

    public DefaultPreLoadAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
