package app.response;

import android.support.v4.media.b_2;

import app.api.o1_2;

public final class DqError extends DqResult {
    public final Exception exception;

    public DqError(Exception exception) {
        super(null);
        this.exception = exception;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DqError) {
                // Exception keeps Object's equals unless a subclass overrides it, so two errors
                // built from different exception objects are normally unequal.
                if (o1_2.a(this.exception, ((DqError) obj).exception)) {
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
        // A null exception hashes to 0.
        return 0;
    }

    public String toString() {
        // Prints as "Error", not the class name.
        StringBuilder sb = b_2.a("Error(exception=");
        sb.append(this.exception);
        sb.append(")");
        return sb.toString();
    }
}
