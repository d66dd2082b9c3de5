/*
 * Value type carrying a single limit. Equality, hash and string form all derive from that one int.
 */
package app.api;

public final class BookServiceOptions {
    public final int limit;

    public BookServiceOptions(int n) {
        this.limit = n;
    }

    @Override
    public final boolean equals(Object object) {
        // Two instances are equal exactly when their limits match, e.g. limit 20 against limit 20;
        // null or another type gives false.
        if (this != object) {
            if (object instanceof BookServiceOptions) {
                BookServiceOptions other = (BookServiceOptions)object;
                if (this.limit == other.limit) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The limit itself is the hash, which stays consistent with equals.
        return this.limit;
    }

    @Override
    public final String toString() {
        return "BookServiceOptions(limit=" + this.limit + ")";
    }
}
