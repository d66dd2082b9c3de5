/*
 * Clears the presenter's loading flag whenever the attached list scrolls vertically.
 */
package app.details;

import androidx.recyclerview.widget.RecyclerView;

import app.search.HomeScreenContract;

public final class PresenterScrollListener extends RecyclerView.OnScrollListener {
    public final HomeScreenContract presenter;

    public PresenterScrollListener(HomeScreenContract homeScreenContract) {
        super();
        this.presenter = homeScreenContract;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i11, int i12) {
        // i12 is the vertical delta, so horizontal-only scrolls leave the flag untouched.
        if (i12 != 0) {
            presenter.getLoadingFlag().setValue(Boolean.FALSE);
        }
    }
}
