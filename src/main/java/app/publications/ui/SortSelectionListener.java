package app.publications.ui;

import android.view.View;
import android.widget.AdapterView;

import app.catalog.remote.PublicationRepository;
import app.search.HomeScreenContract;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Handles a choice in the sort spinner. It looks up the option at the chosen position, records the
 * position in the IntRef that SortSpinnerAdapter reads for its highlight, and passes the option's
 * sort to the presenter as a filter.
 */
public final class SortSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SortSpinnerAdapter adapter;
    /**
     * Held weakly so this listener does not keep the presenter alive. Once the presenter is gone,
     * choices are still recorded but no filter is set.
     */
    public final WeakReference presenterRef;
    public final Ref.IntRef selection;

    public SortSelectionListener(SortSpinnerAdapter sortSpinnerAdapter, Ref.IntRef selectedPosition, WeakReference weakReference) {
        this.adapter = sortSpinnerAdapter;
        this.selection = selectedPosition;
        this.presenterRef = weakReference;
    }

    /**
     * Keeps the last recorded position and sort.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        PublicationRepository.PublicationSort publicationSort;
        SortSpinnerHolder.SortOption item = this.adapter.getItem(i);
        if (item != null) {
            publicationSort = item.sorting;
        } else {
            publicationSort = null;
        }
        // Only a real option changes anything; a null item leaves the recorded position unchanged.
        if (publicationSort != null) {
            this.selection.element = i;
            HomeScreenContract homeScreenContract = (HomeScreenContract) this.presenterRef.get();
            if (homeScreenContract != null) {
                homeScreenContract.setFilterListener(publicationSort);
            }
        }
    }
}
