/*
 * Appends the String.format output to the caller's builder and returns the builder's whole
 * content, including earlier text. For example, a builder holding "x" with format "%d" and
 * argument 5 gives "x5".
 */
package app.service;

public final class StringFormatter {
    public static String format(final String format, final Object[] args, final StringBuilder builder) {
        builder.append(String.format(format, args));
        return builder.toString();
    }
}
