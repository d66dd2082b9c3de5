/*
 * An RxJava BiFunction that pairs two lists into a Kotlin Pair, keeping the first argument first.
 * One shared object is exposed as instance.
 */
package app.search;

import java.util.List;

public final class ListPairCombiner<T1, T2, R> implements io.reactivex.functions.BiFunction {
    public static final ListPairCombiner instance = new ListPairCombiner();

    @Override
    public Object apply(Object obj, Object obj2) {
        return new kotlin.Pair((List) obj, (List) obj2);
    }
}
