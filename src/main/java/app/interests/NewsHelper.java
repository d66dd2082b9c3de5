package app.interests;

/**
 * Type of AppComponent2's {@code newsHelper} field. Nothing in the app assigns the field or calls a
 * member of it, so the class declares none.
 */
public final class NewsHelper {
}
