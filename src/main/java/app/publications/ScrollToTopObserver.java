/*
 * A LiveData observer that, on a true value, returns the hub to its top. It scrolls the list to
 * the first item, expands the app bar and sets the view model's hasSubscription value to false.
 */
package app.publications;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToTopObserver implements Observer<Boolean> {
    public final PublicationsHubController controller;

    public ScrollToTopObserver(PublicationsHubController publicationsHubController) {
        this.controller = publicationsHubController;
    }

    @Override
    public final void onChanged(Boolean bool) {
        Intrinsics.checkNotNullExpressionValue(bool, "it");
        if (bool.booleanValue()) {
            RecyclerView recyclerView = this.controller.recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
            }
            AppBarLayout appBarLayout = this.controller.appBarLayout;
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true);
            }
            // This runs even when the list or app bar is null, because it touches only the view
            // model.
            this.controller.viewModel.getHasSubscription().setValue(Boolean.FALSE);
        }
    }
}
