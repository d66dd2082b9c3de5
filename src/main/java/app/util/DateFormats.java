package app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date formats of the support logs. SimpleDateFormat is not thread-safe: one thread at a time. */
public final class DateFormats {
    /** Stamps the collected log archive's name, e.g. 2024-03-05_14-07-31. */
    public static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);

    private DateFormats() {
    }
}
