package app.freetrial;

import android.view.View;

import app.issues.IssuesPresenter;

public final class ShowTabClickListener implements View.OnClickListener {
    public final IssuesPresenter presenter;

    public ShowTabClickListener(IssuesPresenter issuesPresenter) {
        this.presenter = issuesPresenter;
    }

    @Override
    public final void onClick(View view) {
        // The tab index and flag are fixed; ShowPageTabClickListener passes 2 and false instead.
        this.presenter.selectTab(0, true);
    }
}
