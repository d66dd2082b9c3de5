/*
 * Two-argument Kotlin lambda that discards its value and exception and returns Unit; INSTANCE lets
 * callers reuse one object.
 */
package app.drm.reader;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class SuccessNoOpHandler extends Lambda implements Function2 {
    public static final SuccessNoOpHandler INSTANCE = new SuccessNoOpHandler();

    public SuccessNoOpHandler() {
        // The arity passed here must match the two parameters of invoke.
        super(2);
    }

    @Override
    public Object invoke(Object value, Object exc) {
        return Unit.INSTANCE;
    }
}
