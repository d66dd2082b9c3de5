package app.search;

import app.api.Intrinsics;
import app.service.NullableHolder;
import functions.MappingFunction;

public final class ErrorToEmptyMasthead<T, R> implements MappingFunction {
    public static final ErrorToEmptyMasthead INSTANCE = new ErrorToEmptyMasthead<>();

    public ErrorToEmptyMasthead() {
    }

    /**
     * Turns any error into an empty holder, so the stream carries on with no masthead instead of
     * the error.
     */
    @Override
    public Object apply(Object obj) {
        Intrinsics.checkNotNullParameter((Throwable) obj, "it");
        return NullableHolder.EMPTY;
    }
}
