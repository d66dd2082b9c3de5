/*
 * Mutable single-value box that lets several objects, such as click listeners, share and update
 * one value.
 */
package app.service;

public final class MutableRef<T> {
    public T value;

    public MutableRef() {
    }

    public MutableRef(T t) {
        this.value = t;
    }
}
