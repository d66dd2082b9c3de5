/*
 * Shared two-argument callback that behaves like DefaultAdSizeAction: it casts both arguments to
 * Number, discards their int values and returns Unit.
 */
package app.ads;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class NoOpAdSizeAction extends Lambda implements Function2 {
    public static final NoOpAdSizeAction instance = new NoOpAdSizeAction();

    public NoOpAdSizeAction() {
        super(2);
    }

    /**
     * Non-Number arguments fail with ClassCastException.
     */
    @Override
    public Object invoke(Object first, Object second) {
        ((Number) first).intValue();
        ((Number) second).intValue();
        return Unit.INSTANCE;
    }
}
