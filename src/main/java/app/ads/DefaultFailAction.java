/*
 * Shared zero-argument callback that does nothing and returns Unit; AdProvider's default helper
 * substitutes it for an omitted failure handler.
 */
package app.ads;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class DefaultFailAction extends Lambda implements Function0 {
    public static final DefaultFailAction instance = new DefaultFailAction();

    public DefaultFailAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
