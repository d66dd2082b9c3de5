/*
 * On click, asks the view model to select tab 0, passing true as the second argument.
 */
package app.freetrial;

import android.view.View;

import app.issues.OrderViewModel;

public final class ShowTabClickListener implements View.OnClickListener {
    public final OrderViewModel presenter;

    public ShowTabClickListener(OrderViewModel issuesPresenter) {
        this.presenter = issuesPresenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.selectTab(0, true);
    }
}
