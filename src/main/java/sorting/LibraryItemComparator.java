package sorting;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.Comparator;

/**
 * Orders library items by a sort type given as its NewspaperFilter.SortType ordinal: Title by
 * title (case ignored), Date newest issue first, any other type by the items' sort order. Items
 * without the value come last.
 */
public final class LibraryItemComparator implements Comparator<LibraryItem> {
    public final NewspaperFilter.SortType sortType;

    public LibraryItemComparator(int sortType) {
        NewspaperFilter.SortType[] types = NewspaperFilter.SortType.values();
        this.sortType = sortType >= 0 && sortType < types.length ? types[sortType] : NewspaperFilter.SortType.Order;
    }

    @Override
    public int compare(LibraryItem a, LibraryItem b) {
        switch (sortType) {
            case Title:
                if (a.title == null || b.title == null) {
                    return a.title == null ? (b.title == null ? 0 : 1) : -1;
                }
                return a.title.compareToIgnoreCase(b.title);
            case Date:
                if (a.issueDate == null || b.issueDate == null) {
                    return a.issueDate == null ? (b.issueDate == null ? 0 : 1) : -1;
                }
                return b.issueDate.compareTo(a.issueDate);
            default:
                return Integer.compare(a.sortOrder, b.sortOrder);
        }
    }
}
