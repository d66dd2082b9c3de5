package app.drm.reader;

import functions.BinaryFunction;

import lambdas.LambdaBase;

import lang.Unit;

/**
 * Two-argument callback that ignores both value and exception and returns Unit.
 */
public final class SuccessNoOpHandler extends LambdaBase implements BinaryFunction {
    public static final SuccessNoOpHandler INSTANCE = new SuccessNoOpHandler();

    public SuccessNoOpHandler() {
        super(2);
    }

    @Override
    public Object invoke(Object value, Object exc) {
        return Unit.INSTANCE;
    }
}
