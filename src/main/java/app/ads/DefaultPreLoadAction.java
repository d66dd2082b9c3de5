/*
 * Shared zero-argument callback that does nothing and returns Unit; AdProvider's default helper
 * substitutes it for an omitted pre-load handler.
 */
package app.ads;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class DefaultPreLoadAction extends Lambda implements Function0 {
    public static final DefaultPreLoadAction instance = new DefaultPreLoadAction();

    public DefaultPreLoadAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }
}
