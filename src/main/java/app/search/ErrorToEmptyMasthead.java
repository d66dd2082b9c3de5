/*
 * Maps any Throwable to NullableHolder.EMPTY, so a failure continues downstream as an empty holder
 * instead of an error. A null throwable fails the not-null check.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import app.service.NullableHolder;
import io.reactivex.functions.Function;

public final class ErrorToEmptyMasthead<T, R> implements Function {
    public static final ErrorToEmptyMasthead INSTANCE = new ErrorToEmptyMasthead<>();

    public ErrorToEmptyMasthead() {
    }

    @Override
    public Object apply(Object obj) {
        Intrinsics.checkNotNullParameter((Throwable) obj, "it");
        return NullableHolder.EMPTY;
    }
}
