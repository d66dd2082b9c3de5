package feed;

import app.api.Intrinsics;
import collections.EmptyLists;
import functions.MappingFunction;

/**
 * Stateless error fallback: any throwable becomes the shared empty list, so the subscriber sees no
 * error.
 */
public final class ErrorToEmptyMapper<T, R> implements MappingFunction {
    public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper<>();

    @Override
    public Object apply(Object obj) {
        Intrinsics.checkParameterIsNotNull((Throwable) obj, "it");
        return EmptyLists.INSTANCE;
    }
}
