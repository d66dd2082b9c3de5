/*
 * Function that ignores its input and always returns Kotlin's empty list, shared through INSTANCE.
 */
package app.bundles;

import kotlin.collections.EmptyList;
import io.reactivex.functions.Function;

public final class ErrorFallback<T, R> implements Function {
    public static final ErrorFallback INSTANCE = new ErrorFallback();

    @Override
    public Object apply(Object obj) {
        return EmptyList.INSTANCE;
    }
}
