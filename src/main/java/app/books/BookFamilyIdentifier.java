/*
 * Type of Book's familyIdentifier and identifiers entries; it declares no fields.
 */
package app.books;

public final class BookFamilyIdentifier {

    @Override
    public int hashCode() {
        throw null;
    }
}
