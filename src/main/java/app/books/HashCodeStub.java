/*
 * A class whose hashCode always throws NullPointerException, because that is what throw null does.
 */
package app.books;

public final class HashCodeStub {
    @Override
    public int hashCode() {
        throw null;
    }
}
