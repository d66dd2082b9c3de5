package catalog;

import android.util.Pair;

import io.reactivex.functions.BiFunction;

/**
 * Pairs the two results a profile load zips together, first then second (the profile JSON and its
 * collections JSON), as the android.util.Pair that ApiMapper.pairToFollowers reads. Stateless.
 */
public final class CatalogOrdering<T1, T2> implements BiFunction<T1, T2, Pair<T1, T2>> {
    public static final CatalogOrdering INSTANCE = new CatalogOrdering();

    @Override
    public Pair<T1, T2> apply(T1 first, T2 second) {
        return new Pair<>(first, second);
    }
}
