package paging;

import opinion.Opinion;

/** A page of a profile's opinions, with the total the profile has. */
public class OpinionList extends PagedList<Opinion> {
    public OpinionList(int capacity, int total) {
        super(capacity, total);
    }
}
