package periods;

import java.time.Period;

/**
 * ISO 8601 periods of the store ("P7D", "P1W", "P1M", "P1Y").
 */
public final class PeriodParser {

    private PeriodParser() {
    }

    /** Length in days, months counted as 30 and years as 365 days; throws on a malformed period. */
    public static int parseDuration(String iso) {
        Period period = Period.parse(iso);
        return period.getYears() * 365 + period.getMonths() * 30 + period.getDays();
    }
}
