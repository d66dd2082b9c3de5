/*
 * Holds a url, used for both a book's content and its preview.
 */
package app.books;

public final class BookFile {

    public String url;

    @Override
    public int hashCode() {
        throw null;
    }
}
