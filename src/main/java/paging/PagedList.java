package paging;

import java.util.ArrayList;

/**
 * One page of a longer list from the server: the items received, and how many the whole list has.
 */
public class PagedList<T> extends ArrayList<T> {
    /** Number of items in the whole list (the server's total). */
    public int total;

    /** capacity: the number of items on this page; total: the size of the whole list. */
    public PagedList(int capacity, int total) {
        super(Math.max(capacity, 0));
        this.total = total;
    }

    /** Whether the server has more items than this page holds. */
    public boolean hasMore() {
        return size() < total;
    }
}
