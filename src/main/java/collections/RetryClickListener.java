/*
 * Retry button handler that asks the popup's view model to refresh its data.
 */
package collections;

import android.view.View;

import collections2.CollectionsContract;

import kotlin.jvm.internal.Intrinsics;

public final class RetryClickListener implements View.OnClickListener {
	public final CollectionsPopupFragment fragment;

	public RetryClickListener(CollectionsPopupFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View view) {
        CollectionsContract collectionsContract = fragment.viewModel;
        // A click before onCreateView has set viewModel throws an uninitialized-property error.
        if (collectionsContract == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        collectionsContract.refresh();
    }
}
