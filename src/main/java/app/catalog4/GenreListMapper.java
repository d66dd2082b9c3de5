/*
 * Wraps a whole decoded list in an Observable that emits it once, so the next flatMap receives the
 * list as one item; a null list fails the null check.
 */
package app.catalog4;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class GenreListMapper<T, R> implements io.reactivex.functions.Function {
    public static final GenreListMapper INSTANCE = new GenreListMapper<>();

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        Intrinsics.checkNotNullParameter(list, "it");
        return io.reactivex.Observable.just(list);
    }
}
