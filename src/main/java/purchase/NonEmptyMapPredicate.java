package purchase;

import java.util.Map;

import app.api.o1_2;

/**
 * Returns true only for a map holding at least one entry.
 */
public final class NonEmptyMapPredicate<T, R> implements ol.h_2 {
    public static final NonEmptyMapPredicate INSTANCE = new NonEmptyMapPredicate<>();

    @Override
    public final Object apply(Object o) {
        Map map = (Map) o;
        o1_2.e(map, "skuInfo");
        return !map.isEmpty();
    }
}
