package app.catalog4;

import java.util.List;

import app.api.o1_2;

/**
 * Applied in loadRootGenres right after the v1/genres/roots response is parsed.
 */
public final class GenreListMapper<T, R> implements ol.h_2 {
    public static final GenreListMapper INSTANCE = new GenreListMapper<>();

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        o1_2.e(list, "it");
        return new xl.v_2<>(list);
    }
}
