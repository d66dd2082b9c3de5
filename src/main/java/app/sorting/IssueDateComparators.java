package app.sorting;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

/**
 * Orders of issue dates.
 */
public final class IssueDateComparators {
    /** Oldest first; entries without a date first. */
    public static final Comparator<IssueDateInfo> BY_DATE = (first, second) -> {
        if (first.date == null || second.date == null) {
            return first.date == second.date ? 0 : first.date == null ? -1 : 1;
        }
        return first.date.compareTo(second.date);
    };

    private IssueDateComparators() {
    }
}
