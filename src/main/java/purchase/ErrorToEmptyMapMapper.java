/*
 * Maps any error from the product-details query to a new empty HashMap, so querySkuDetails ends
 * with an empty result instead of failing.
 */
package purchase;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorToEmptyMapMapper<T, R> implements io.reactivex.functions.Function {
    public static final ErrorToEmptyMapMapper INSTANCE = new ErrorToEmptyMapMapper<>();

    @Override
    public final Object apply(Object error) {
        Intrinsics.checkNotNullParameter((Throwable) error, "it");
        return new HashMap<>();
    }
}
