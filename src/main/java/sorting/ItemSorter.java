package sorting;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.Comparator;

/**
 * Orderings of catalog items (ApiMapper.sortCopy sorts a copy of a list with them).
 */
public final class ItemSorter {
    private ItemSorter() {
    }

    /** Ascending catalog order (CatalogItem.order), as NewspaperFilter.SortType.Order sorts. */
    public static final class OrderComparator implements Comparator<CatalogItem> {
        @Override
        public int compare(CatalogItem a, CatalogItem b) {
            return Integer.compare(a.order, b.order);
        }
    }
}
