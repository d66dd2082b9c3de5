/*
 * Turns the sub-genres loaded for one parent genre into a single Observable emission: a list of
 * genre/flag pairs headed by the parent. An empty input still yields a one-item list that holds
 * just the parent.
 */
package app.catalog4;

import java.util.ArrayList;
import java.util.List;

import app.books.BookGenre;
import kotlin.jvm.internal.Intrinsics;

public final class AllGenreMapper<T, R> implements io.reactivex.functions.Function {

    public final BookGenre parentGenre;

    public AllGenreMapper(BookGenre bookGenre) {
        this.parentGenre = bookGenre;
    }

    // the parent genre comes first, marked true, followed by its sub-genres
    @Override
    public Object apply(Object o) {
        Iterable loadedGenres = (List) o;
        Intrinsics.checkNotNullParameter(loadedGenres, "loadedGenres");
        ArrayList arrayList = new ArrayList();
        arrayList.add(new kotlin.Pair(this.parentGenre, Boolean.TRUE));
        // collectionSizeOrDefault presizes the list to the input's size when the input is a
        // Collection, and to 10 otherwise; for example, 3 loaded genres give a 4-item result once
        // the parent is counted.
        ArrayList subGenres = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(loadedGenres, 10));
        for (BookGenre genre : (Iterable<BookGenre>) loadedGenres) {
            subGenres.add(new kotlin.Pair(genre, Boolean.FALSE));
        }
        arrayList.addAll(subGenres);
        return io.reactivex.Observable.just(arrayList);
    }
}
