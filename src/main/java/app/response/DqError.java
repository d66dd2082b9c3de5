/*
 * Failure outcome of a Dq request, carrying the exception. Equality and hashing follow the
 * exception object, and toString prints Error(...).
 */
package app.response;


import kotlin.jvm.internal.Intrinsics;

public final class DqError extends DqResult {
    public final Exception exception;

    public DqError(Exception exception) {
        // DqResult's constructor receives null here, as it does in DqSuccess.
        super(null);
        this.exception = exception;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DqError) {
                // Throwable keeps identity equality, so unless the exception type overrides
                // equals, two errors match only when they wrap the same instance or both wrap
                // null.
                if (Intrinsics.areEqual(this.exception, ((DqError) obj).exception)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Exception exception = this.exception;
        if (exception != null) {
            return exception.hashCode();
        }
        return 0;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("Error(exception=");
        sb.append(this.exception);
        sb.append(")");
        return sb.toString();
    }
}
