/*
 * Appends the HTML-escaped value to the builder, then after and end unescaped.
 */
package app.response;

import android.text.TextUtils;

public final class HtmlUtils {
    public static void appendEscaped(String value, StringBuilder sb, String after, String end) {
        sb.append(TextUtils.htmlEncode(value));
        sb.append(after);
        sb.append(end);
    }
}
