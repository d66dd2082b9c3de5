package app.article;

/**
 * Type of AppComponent2's {@code dataHelper} field. Nothing in the app assigns the field or calls a
 * member of it, so the class declares none.
 */
public final class DataHelper {
}
