package app.sorting;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Comparator;

/**
 * Orders of the titles the home feed shows in its publications block (the favorites sorted by
 * date): Primary puts the newest latest issue first, Secondary decides its ties by name.
 */
public final class PublicationComparators {

    /** Newest latest issue first; titles without a latest issue last. */
    public static final class Primary implements Comparator<CatalogItem> {
        @Override
        public int compare(CatalogItem first, CatalogItem second) {
            if (first.latestDate == null || second.latestDate == null) {
                return first.latestDate == second.latestDate ? 0 : first.latestDate == null ? 1 : -1;
            }
            return second.latestDate.compareTo(first.latestDate);
        }
    }

    /** By name, ignoring case; titles without a name last. */
    public static final class Secondary implements Comparator<CatalogItem> {
        @Override
        public int compare(CatalogItem first, CatalogItem second) {
            if (first.name == null || second.name == null) {
                return first.name == second.name ? 0 : first.name == null ? 1 : -1;
            }
            return first.name.compareToIgnoreCase(second.name);
        }
    }

    private PublicationComparators() {
    }
}
