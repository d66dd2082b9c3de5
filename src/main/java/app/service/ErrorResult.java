/*
 * A value type that wraps one error object and compares by that object alone.
 */
package app.service;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult<T> extends ModelBase {
    public final T error;

    public ErrorResult(T error) {
        super(null);
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ErrorResult) {
                ErrorResult errorResult = (ErrorResult)other;
                // Intrinsics.areEqual handles null, so two results that both wrap null are equal.
                if (Intrinsics.areEqual(this.error, errorResult.error)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        T t = this.error;
        // A null error hashes to 0, which matches equals, so equal results share a hash.
        return t != null ? t.hashCode() : 0;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Example: an error "timeout" prints as Error(error=timeout).
        builder.append("Error(error=");
        builder.append(this.error);
        builder.append(")");
        return builder.toString();
    }
}
