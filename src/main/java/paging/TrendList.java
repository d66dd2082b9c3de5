package paging;

import opinion.OpinionTextValidator;

/** A page of the trends a profile leads, with the total it leads. */
public class TrendList extends PagedList<OpinionTextValidator> {
    public TrendList(int capacity, int total) {
        super(capacity, total);
    }
}
