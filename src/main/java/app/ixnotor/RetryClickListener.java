/*
 * Handler for the status view's retry button; it asks the fragment's view model to load the
 * subscriptions again.
 */
package app.ixnotor;

import android.view.View;

import app.lanlerix.IxnoTorViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class RetryClickListener implements View.OnClickListener {
    public final IxnotorFragment fragment;

    public RetryClickListener(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        IxnoTorViewModel ixnoTorViewModel = this.fragment.viewModel;
        // viewModel is assigned in onCreateView before this listener is attached, so the else
        // branch throws only if that order is broken.
        if (ixnoTorViewModel != null) {
            ixnoTorViewModel.loadIxnoTorSubscriptions();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
