package util;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Readers of the values in server replies (XML attributes): prices, flags and issue dates; and
 * the lookup of a resource id by name.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /**
     * A price such as "4.99", "4,99" or "$4.99 USD"; 0 when the text holds no number.
     */
    public static float parsePrice(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        StringBuilder digits = new StringBuilder();
        boolean separator = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if ((c == '.' || c == ',') && !separator && digits.length() > 0) {
                digits.append('.');
                separator = true;
            } else if (digits.length() > 0 && !Character.isWhitespace(c)) {
                break;
            }
        }
        if (digits.length() == 0) {
            return 0f;
        }
        try {
            return Float.parseFloat(digits.toString());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * "1" or "true" (any case) is true; anything else, null included, is false.
     */
    public static boolean parseBool(String text) {
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /**
     * A date of a reply in the form yyyy-MM-dd (2024-05-31).
     */
    public static Date parseDate(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("no date", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.parse(text.trim());
    }

    /**
     * An issue-date limit count of a reply ("issue-date-to") read in the radix; a missing or
     * non-numeric value reads as the default.
     */
    public static int parseDate(String text, int radix, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The id of the app's resource of the type ("id", "layout", ...) with the name; the name may
     * be given as "@+id/name" or "@id/name". 0 when there is none.
     */
    public static int getIdentifier(Context context, String type, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        int slash = name.indexOf('/');
        String plain = name.startsWith("@") && slash >= 0 ? name.substring(slash + 1) : name;
        return context.getResources().getIdentifier(plain, type, context.getPackageName());
    }
}
