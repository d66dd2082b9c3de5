package app.sorting;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

/**
 * Orders of issue dates.
 */
public final class IssueDateComparators {
    /**
     * Newest first, as the issue lists page backwards from their last (oldest) date; entries without a date
     * last.
     */
    public static final Comparator<IssueDateInfo> BY_DATE = (first, second) -> {
        if (first.date == null || second.date == null) {
            return first.date == second.date ? 0 : first.date == null ? 1 : -1;
        }
        return second.date.compareTo(first.date);
    };

    private IssueDateComparators() {
    }
}
