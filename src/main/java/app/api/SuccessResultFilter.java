package app.api;

import functions.Predicate;
import pairs.Pair2;

/**
 * Keeps only pairs whose second value is Boolean true; a null second value fails on unboxing.
 */
public final class SuccessResultFilter<T> implements Predicate {
    public static final SuccessResultFilter INSTANCE = new SuccessResultFilter<>();

    @Override
    public final boolean test(Object object) {
        Pair2 pair2 = (Pair2)object;
        return (Boolean)pair2.second;
    }
}
