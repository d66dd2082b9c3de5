package app.bundles;

import app.collections.EmptyLists;
import app.functions.MappingFunction;

/**
 * Ignores its input and always returns an empty list, so an error becomes an empty result. It is
 * stateless, so one shared INSTANCE serves every caller.
 */
public final class ErrorFallback<T, R> implements MappingFunction {
    public static final ErrorFallback INSTANCE = new ErrorFallback();

    @Override
    public Object apply(Object obj) {
        return EmptyLists.INSTANCE;
    }
}
