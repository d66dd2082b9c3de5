package app.catalog4;

import java.util.List;

import app.api.o1_2;

/**
 * Applied after GenreListMapper in loadRootGenres, on the list of root genres.
 */
public final class RootGenreListMapper<T, R> implements ol.h_2 {
    public static final RootGenreListMapper INSTANCE = new RootGenreListMapper<>();

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        o1_2.e(list, "rootGenres");
        return new xl.r_2<>(list);
    }
}
