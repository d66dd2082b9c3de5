/*
 * Rx predicate that passes a Pair only when its second element, unboxed as Boolean, is true; a
 * null second element throws on unboxing.
 */
package app.api;

import io.reactivex.functions.Predicate;
import androidx.core.util.Pair;

public final class SuccessResultFilter<T> implements Predicate {
    public static final SuccessResultFilter INSTANCE = new SuccessResultFilter<>();

    @Override
    public final boolean test(Object object) {
        Pair pair2 = (Pair)object;
        return (Boolean)pair2.second;
    }
}
