/*
 * Receives the outcome of a ReloadTask for the issues view model; both callbacks first turn its
 * loading flag off.
 */
package app.issues;

import app.tasks.ReloadTask;

public final class ReloadCallback implements ReloadTask.Callback {
    public final boolean force;
    public final OrderViewModel viewModel;

    public ReloadCallback(OrderViewModel IssuesViewModel, boolean z) {
        this.viewModel = IssuesViewModel;
        this.force = z;
    }

    @Override
    public void onReloaded(String str) {
        this.viewModel.loading.onNext(Boolean.FALSE);
        // This is set before refreshIssues so the refresh sees it: a forced reload gives useCache
        // false.
        this.viewModel.getCalendarState().useCache = !this.force;
        this.viewModel.refreshIssues();
        // The message is published only after the refresh has started; onFailed publishes no
        // message and does not refresh.
        this.viewModel.updateMessages.onNext(str);
    }

    @Override
    public void onFailed() {
        this.viewModel.loading.onNext(Boolean.FALSE);
    }
}
