package app.details;

import app.functions.Function0;
import app.lambdas.LambdaBase;
import app.lang.Unit;

/**
 * Shared action that does nothing, for calls that require a completion callback.
 */
public final class NoOpAction extends LambdaBase implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
