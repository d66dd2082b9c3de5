/*
 * Reacts to search status changes on the local store hub. Each status object is acted on once, and
 * an Idle status pops the hub's stack router back to its root controller.
 */
package app.publications;

import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Router;

import kotlin.jvm.internal.Intrinsics;
import app.search.SearchUiState;

import java.util.Objects;

public final class PopRouteObserver implements Observer {
  public final LocalStoreHubFragment fragment;

  public PopRouteObserver(LocalStoreHubFragment localStoreHubFragment) {
    this.fragment = localStoreHubFragment;
  }

  @Override
  public void onChanged(Object t) {
    SearchUiState.SearchStatus searchStatus = (SearchUiState.SearchStatus) t;
    SearchUiState.SearchStatus searchStatus2;
    // The enabled flag marks a status as handled. The first delivery finds it false, sets it true
    // and goes on. Any later delivery of the same object sees true and is ignored.
    if (searchStatus.enabled) {
      searchStatus2 = null;
    } else {
      searchStatus.enabled = true;
      searchStatus2 = searchStatus;
    }
    if (searchStatus2 != null) {
      LocalStoreHubFragment localStoreHubFragment = this.fragment;
      Objects.requireNonNull(localStoreHubFragment);
      // Only Idle pops the stack. Other statuses are marked handled and leave the navigation
      // unchanged.
      if (searchStatus instanceof SearchUiState.SearchStatus.Idle) {
        Router stackRouter = localStoreHubFragment.stackRouter;
        // stackRouter must have been assigned before an Idle status arrives. Otherwise this throws
        // an uninitialized-property exception.
        if (stackRouter == null) {
          Intrinsics.throwUninitializedPropertyAccessException("stackRouter");
          throw null;
        }
        stackRouter.popToRoot();
      }
    }
  }
}
