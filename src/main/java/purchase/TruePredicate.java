package purchase;

import app.api.o1_2;

/**
 * Passes only Boolean values that are true.
 */
public final class TruePredicate<T> implements ol.i_2 {
    public static final TruePredicate INSTANCE = new TruePredicate<>();

    @Override
    public final boolean a(Object o) {
        Boolean it = (Boolean) o;
        o1_2.e(it, "it");
        return it;
    }
}
