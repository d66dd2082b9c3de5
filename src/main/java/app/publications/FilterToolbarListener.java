/*
 * Listener for the publications list toolbar. Display-mode and filter-preview callbacks only check
 * that their argument is non-null. A selected filter opens the catalog through the fragment's page
 * controller.
 */
package app.publications;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.localstore.DisplayMode;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

import kotlin.jvm.internal.Intrinsics;

public final class FilterToolbarListener implements PublicationsListToolbar.PublicationsListToolbarListener {
  public final PublicationsIssuesFragment fragment;

  public FilterToolbarListener(PublicationsIssuesFragment publicationsIssuesFragment) {
    this.fragment = publicationsIssuesFragment;
  }

  @Override
  public void onDisplayModeChanged(DisplayMode displayMode) {
    Intrinsics.checkNotNullParameter(displayMode, "mode");
  }

  @Override
  public void onFilterPreview(NewspaperFilter newspaperFilter) {
    Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
  }

  @Override
  public void onFilterSelected(NewspaperFilter newspaperFilter) {
    Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
    // z is true when the filter targets a single cid or a non-empty cid list. Example: cid null
    // and an empty cid list give z false, so the last argument passed is true.
    boolean z = newspaperFilter.getCid() != null || !newspaperFilter.getCidList().isEmpty();
    this.fragment.getPageController().openCatalogOrLegacy(this.fragment.getRouter(), false, newspaperFilter, !z);
  }
}
