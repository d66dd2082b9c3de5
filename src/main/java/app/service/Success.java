/*
 * Value wrapper for a single data result, with equality, hash and text form all derived from data
 * alone. Two Success objects with equal data are equal, and null data hashes to 0.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;

public final class Success<T> extends ModelBase {
    public final T data;

    public Success(T t) {
        super(null);
        this.data = t;
    }

    @Override // java.lang.Object
    public int hashCode() {
        T t = this.data;
        if (t != null) {
            return t.hashCode();
        }
        return 0;
    }

    @Override // java.lang.Object
    public String toString() {
        return new StringBuilder("Success(data=").append(this.data).append(")").toString();
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof Success) && Intrinsics.areEqual(this.data, ((Success) obj).data);
        }
        return true;
    }
}
