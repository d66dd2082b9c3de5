/*
 * Shared zero-argument callback that does nothing and returns Unit; AdProvider's default helper
 * substitutes it for an omitted ready handler.
 */
package app.ads;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class DefaultReadyAction extends Lambda implements Function0 {
    public static final DefaultReadyAction instance = new DefaultReadyAction();

    public DefaultReadyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
