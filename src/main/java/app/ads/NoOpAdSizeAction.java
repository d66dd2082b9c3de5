package app.ads;

import functions.Function2;

import lambda.LambdaBase;

import lang.Unit;

/**
 * Same as DefaultAdSizeAction: it unboxes both arguments, so a null or non-Number argument throws.
 */
public final class NoOpAdSizeAction extends LambdaBase implements Function2 {
    public static final NoOpAdSizeAction instance = new NoOpAdSizeAction();

    public NoOpAdSizeAction() {
        super(2);
    }

    @Override
    public Object invoke(Object first, Object second) {
        ((Number) first).intValue();
        ((Number) second).intValue();
        return Unit.INSTANCE;
    }
}
