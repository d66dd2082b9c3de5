/*
 * Holds the book-services base URL, which ResourceUrl resolves once when the class loads, and
 * wraps one BookServiceOptions value per instance.
 */
package app.api;

import urls.ResourceUrl;

public final class BookServiceConfig {
    public static final BookServiceConfig instance = null;
    public static final String booksServicesUrl;
    public final BookServiceOptions options;

    public BookServiceConfig(BookServiceOptions bookServiceOptions) {
        this.options = bookServiceOptions;
    }

    static {
        booksServicesUrl = ResourceUrl.BOOK_SERVICES.getUrl();
    }
}
