package com.evsanor.pressreader.android.search;

import java.util.List;

import search.SearchState;

/**
 * A search whose state carries its Results: four lists of what was found, each brought by a load
 * of its own (SearchListSetter puts a load's list in its slot).
 */
public class SearchModel {
    public SearchState state;

    /** A load of the search; what it brings goes into its model's (outer's) state. */
    public static final class Loader {
        public final SearchModel outer;

        public Loader(SearchModel outer) {
            this.outer = outer;
        }
    }

    /** The lists found, one slot per load. */
    public static final class Results {
        public List firstItems;
        public List secondItems;
        public List thirdItems;
        public List fourthItems;
    }
}
