/*
 * Callback receiving the SearchPagerAdapter result type picked as the filter.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;

public interface FilterSelectionListener {
    void onFilterSelected(SearchPagerAdapter.SearchResultType searchResultType);
}
