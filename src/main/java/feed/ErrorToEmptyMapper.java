/*
 * onErrorReturn function that replaces any error with an empty list, so a failed offline read
 * shows no items instead of an error. The single INSTANCE is shared.
 */
package feed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.EmptyList;
import io.reactivex.functions.Function;

public final class ErrorToEmptyMapper<T, R> implements Function {
    public static final ErrorToEmptyMapper INSTANCE = new ErrorToEmptyMapper<>();

    @Override
    public Object apply(Object obj) {
        Intrinsics.checkParameterIsNotNull((Throwable) obj, "it");
        return EmptyList.INSTANCE;
    }
}
