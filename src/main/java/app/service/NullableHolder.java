/*
 * Immutable wrapper around a value that may be null. of() returns the one shared EMPTY instance
 * for null and a new holder otherwise.
 */
package app.service;

public final class NullableHolder<T> {
    public static final NullableHolder<?> EMPTY = new NullableHolder<>(null);

    public final T value;

    public NullableHolder(final T value) {
        this.value = value;
    }

    public static <T> NullableHolder<T> of(final T value) {
        if (value == null) {
            // The unchecked cast is sound because a null value fits any T.
            return (NullableHolder<T>) EMPTY;
        }
        return new NullableHolder<>(value);
    }
}
