package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the server's replies: DEFAULT for plain dates (2024-05-31), dateFormat for
 * time stamps (2024-05-31T08:15:00). Both read and write UTC, independent of the device locale.
 * SimpleDateFormat is not thread-safe: callers format on one thread at a time.
 */
public final class DateFormats {
    public static final SimpleDateFormat DEFAULT = utc("yyyy-MM-dd");
    public static final SimpleDateFormat dateFormat = utc("yyyy-MM-dd'T'HH:mm:ss");

    private DateFormats() {
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** A time stamp or a plain date from a reply; null when the text is empty or is neither. */
    public static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        synchronized (DateFormats.class) {
            try {
                return dateFormat.parse(value);
            } catch (ParseException notTimeStamp) {
                try {
                    return DEFAULT.parse(value);
                } catch (ParseException notDate) {
                    return null;
                }
            }
        }
    }
}
