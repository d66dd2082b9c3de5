/*
 * Applies a sort-order choice from a spinner: the chosen entry's SortOrder is recorded and handed
 * to the home-screen host so it can issue a new request. The listener shares a SelectionState with
 * ServiceSpinnerAdapter, which reads the recorded position to highlight that row in the drop-down.
 */
package app.publications.ui;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.pressreader.android.core.net.SortOrder;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;

import kotlin.jvm.internal.Intrinsics;
import util.SelectionState;
import app.search.HomeScreenContract;

public final class ArticleSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SelectionState selectionState;
    public final SearchResultsArticlesAdapter.SpinnerCallback adapterListener;
    public final ServiceSpinnerAdapter spinnerAdapter;

    public ArticleSelectedListener(ServiceSpinnerAdapter spinnerAdapter, SelectionState selectionState, SearchResultsArticlesAdapter.SpinnerCallback adapterListener) {
        this.spinnerAdapter = spinnerAdapter;
        this.selectionState = selectionState;
        this.adapterListener = adapterListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An entry that is null or has no sorting leaves both the stored position and the host
        // untouched.
        SearchResultsArticlesAdapter.SortingOption item = (SearchResultsArticlesAdapter.SortingOption) this.spinnerAdapter.getItem(position);
        SortOrder sorting = item != null ? item.sorting : null;
        if (sorting != null) {
            selectionState.position = position;
            // The host is reached through the adapter's hostRef, which can yield null; in that
            // case only the position is recorded.
            HomeScreenContract host = (HomeScreenContract) adapterListener.adapter.hostRef.get();
            if (host != null) {
                host.setNetworkRequest(sorting);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
