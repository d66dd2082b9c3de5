package app.filters;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import filters.Filter;

/**
 * One of the publications hub's common filter buttons (CommonFiltersBuilder): a title and the
 * publications filter it opens.
 */
public class CommonFilter extends Filter {
    /** The type of a button that opens the publications of its filter. */
    public static final int TYPE_PUBLICATIONS = 0;

    public CommonFilter(String title, NewspaperFilter filter) {
        super(TYPE_PUBLICATIONS, title, filter);
    }
}
