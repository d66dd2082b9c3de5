package purchase;

import java.util.HashMap;

import app.api.o1_2;

/**
 * Maps any error to a new empty HashMap, so failures look like no products.
 */
public final class ErrorToEmptyMapMapper<T, R> implements ol.h_2 {
    public static final ErrorToEmptyMapMapper INSTANCE = new ErrorToEmptyMapMapper<>();

    @Override
    public final Object apply(Object error) {
        o1_2.e((Throwable) error, "it");
        return new HashMap<>();
    }
}
