/*
 * Flattens a list of root genres into an Observable that emits each genre in list order; an empty
 * list completes at once with no items.
 */
package app.catalog4;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RootGenreListMapper<T, R> implements io.reactivex.functions.Function {
    public static final RootGenreListMapper INSTANCE = new RootGenreListMapper<>();

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        Intrinsics.checkNotNullParameter(list, "rootGenres");
        return io.reactivex.Observable.fromIterable(list);
    }
}
