/*
 * Retry button handler for the loading status view. It asks the fragment's view model to refresh,
 * and the publications observer then re-renders the result.
 */
package app.publications;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.search.FilteredPublicationsView;

public final class RetryClickListener implements View.OnClickListener {
  public final PublicationsIssuesFragment fragment;

  public RetryClickListener(PublicationsIssuesFragment publicationsIssuesFragment) {
    this.fragment = publicationsIssuesFragment;
  }

  @Override
  public final void onClick(View view) {
    // The fragment's viewModel must have been set in onCreateView. A click before that throws an
    // uninitialized-property exception.
    FilteredPublicationsView filteredPublicationsView = fragment.viewModel;
    if (filteredPublicationsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("viewModel");
      throw null;
    }
    filteredPublicationsView.refresh();
  }
}
