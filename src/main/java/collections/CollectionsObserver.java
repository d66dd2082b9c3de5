/*
 * Pushes each collections Resource into the popup. It reuses the RecyclerView's CollectionsAdapter
 * or installs one wired to CollectionSelectionHandler, swaps in the new list, and lets ViewHelpers
 * show the status with the empty-result text. The fragment's view fields are read on each update,
 * so an update after onDestroyView has nulled them skips those views.
 */
package collections;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import models.CollectionList;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import app.messages.ViewHelpers;

import kotlin.jvm.internal.Intrinsics;

import app.service.Resource;

public final class CollectionsObserver<T> implements Observer {
	public final CollectionsPopupFragment fragment;

	public CollectionsObserver(CollectionsPopupFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onChanged(Object t) {
        Resource<CollectionList> result = (Resource) t;
        CollectionsPopupFragment object = this.fragment;
        CollectionList collections = result.getValue();
        RecyclerView recyclerView = object.recyclerView;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // An adapter of any other type counts as absent and is replaced.
            if (!(adapter instanceof CollectionsAdapter)) {
                adapter = null;
            }
            CollectionsAdapter collectionsAdapter = (CollectionsAdapter) adapter;

			if (collectionsAdapter == null) {
                collectionsAdapter = new CollectionsAdapter();
                // The listener is set before setAdapter, so the first rows bound already route
                // taps to the selection handler.
                collectionsAdapter.listener = new CollectionSelectionHandler(object);
                recyclerView.setAdapter(collectionsAdapter);
            }

            // A Resource without a value clears the list rather than leaving old rows on screen.
            if (collections == null) {
                collections = new CollectionList(0, 0);
            }
            Intrinsics.checkNotNullParameter(collections, "<set-?>");
            collectionsAdapter.collections = collections;

			// A full refresh with no diffing: every visible row is rebound.
			collectionsAdapter.notifyDataSetChanged();
        }

		LoadingStatusView loadingStatusView = object.loadingStatusView;
        if (loadingStatusView != null) {
            ViewHelpers.bindCollectionStatus(
				result, loadingStatusView, null,
				object.getString(R.string.collections_empty_result)
			);
        }
    }
}
