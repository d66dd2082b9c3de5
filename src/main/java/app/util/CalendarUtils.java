package app.util;

import java.util.Calendar;

/** Calendar arithmetic (split out of the merged app.flow.MiscUtils, which AppSettings should not need). */
public final class CalendarUtils {

    /** Midnight (local time) of the day {@code dayOffset} days from today. */
    public static long startOfDayMillis(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(5, dayOffset);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }

    private CalendarUtils() {
    }
}
