/*
 * Shared two-argument callback that unboxes both numbers and returns Unit; AdProvider's default
 * helper substitutes it for an omitted ad-size handler.
 */
package app.ads;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class DefaultAdSizeAction extends Lambda implements Function2 {
    public static final DefaultAdSizeAction instance = new DefaultAdSizeAction();

    public DefaultAdSizeAction() {
        super(2);
    }

    /**
     * Non-Number arguments fail the casts with ClassCastException; the unboxed values are
     * discarded.
     */
    @Override
    public Object invoke(Object first, Object second) {
        ((Number) first).intValue();
        ((Number) second).intValue();
        return Unit.INSTANCE;
    }
}
