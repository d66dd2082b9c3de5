/*
 * Observer that shows or hides the hub's loading status view as the loading flag changes.
 */
package app.publications;

import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingVisibilityObserver implements Observer {
  public final LocalStoreHubFragment fragment;

  public LoadingVisibilityObserver(LocalStoreHubFragment localStoreHubFragment) {
    this.fragment = localStoreHubFragment;
  }

  @Override
  public void onChanged(Object t) {
    Boolean bool = (Boolean) t;
    // Before the fragment's view exists, or if the layout lacks the status view, the update is
    // skipped. A flag set then is only applied if the value is delivered again.
    View view = this.fragment.getView();
    if (view != null) {
      FrameLayout loadingStatusView = (LoadingStatusView) view.findViewById(R.id.hub_loading_status_view);
      if (loadingStatusView != null) {
        Intrinsics.checkNotNullExpressionValue(bool, "isLoading");
        // true shows the view. false removes it from layout with GONE rather than leaving blank
        // space.
        loadingStatusView.setVisibility(bool.booleanValue() ? View.VISIBLE : View.GONE);
      }
    }
  }
}
