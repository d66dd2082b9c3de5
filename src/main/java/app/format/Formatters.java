package app.format;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the payment receipt (issue date, receipt date): the locale's medium date, as the
 * issue cells show it.
 */
public final class Formatters {
    private Formatters() {
    }

    public static String format(Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }
}
