package app.api;

import functions.MappingFunction;
import pairs.Pair2;

/**
 * Emits the first value of the pair; a non-String first value fails the cast.
 */
public final class ResultMessageMapper<T, R> implements MappingFunction {
    public static final ResultMessageMapper INSTANCE = new ResultMessageMapper<>();

    @Override
    public final Object apply(Object object) {
        Pair2 pair2 = (Pair2)object;
        return (String)pair2.first;
    }
}
