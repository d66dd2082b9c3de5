/*
 * On click, asks the view model to select tab 2 with a false flag, whereas ShowTabClickListener
 * selects tab 0 with true.
 */
package app.freetrial;

import android.view.View;

import app.issues.OrderViewModel;

public final class ShowPageTabClickListener implements View.OnClickListener {
    public final OrderViewModel presenter;

    public ShowPageTabClickListener(OrderViewModel issuesPresenter) {
        this.presenter = issuesPresenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.selectTab(2, false);
    }
}
