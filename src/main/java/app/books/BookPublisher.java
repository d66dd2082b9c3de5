/*
 * Holds a name. Book uses this type for publisher, product form, product form detail and editions,
 * and BookContributor uses it for role.
 */
package app.books;

public final class BookPublisher {

    public String name;

    @Override
    public int hashCode() {
        throw null;
    }
}
