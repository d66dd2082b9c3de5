package app.catalog4;

import java.util.ArrayList;
import java.util.List;

import app.books.BookGenre;
import app.api.o1_2;

/**
 * Applied to each genre's sub-genre list. A genre with no sub-genres still yields a one-entry list
 * holding itself.
 */
public final class AllGenreMapper<T, R> implements ol.h_2 {

    public final BookGenre parentGenre;

    public AllGenreMapper(BookGenre bookGenre) {
        this.parentGenre = bookGenre;
    }

    // the parent genre comes first, marked true, followed by its sub-genres
    @Override
    public Object apply(Object o) {
        Iterable loadedGenres = (List) o;
        o1_2.e(loadedGenres, "loadedGenres");
        ArrayList arrayList = new ArrayList();
        arrayList.add(new lm.g_2(this.parentGenre, Boolean.TRUE));
        // Sub-genres keep the order in which they were loaded.
        ArrayList subGenres = new ArrayList<>(mm.m_2.N(loadedGenres, 10));
        for (BookGenre genre : (Iterable<BookGenre>) loadedGenres) {
            subGenres.add(new lm.g_2(genre, Boolean.FALSE));
        }
        arrayList.addAll(subGenres);
        return new xl.v_2<>(arrayList);
    }
}
