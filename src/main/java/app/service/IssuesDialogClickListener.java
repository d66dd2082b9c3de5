/*
 * Dialog button handler that passes a fetched GetIssuesResponse to the presenter's callback. Kind
 * 0 reports it through onIssuesLoaded and any other kind through onIssuesRefreshed. Both paths
 * share the once-only MutableRef guard, dismiss the dialog and call refreshIssues(false) before
 * the callback.
 */
package app.service;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

public final class IssuesDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AuthPresenter host;
    public final MutableRef state;
    public final GetIssuesResponse issues;

    public IssuesDialogClickListener(final AuthPresenter host, final MutableRef state, final GetIssuesResponse issues, final int kind) {
        this.kind = kind;
        this.host = host;
        this.state = state;
        this.issues = issues;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (kind) {
            case 0:
                final AuthPresenter host = this.host;
                final MutableRef state = this.state;
                final GetIssuesResponse issues = this.issues;
                // The shared guard must hold a Boolean. Once it is true, later clicks through any
                // listener sharing it do nothing.
                if ((boolean) state.value) {
                    return;
                }
                state.value = true;
                dialogInterface.dismiss();
                host.refreshIssues(false);
                // issuesCallback is optional; when it is null the click only dismisses the dialog
                // and refreshes.
                final AuthPresenter.IssuesCallback callback = host.issuesCallback;
                if (callback != null) {
                    callback.onIssuesLoaded(issues);
                    return;
                }
                return;
            default:
                final AuthPresenter host2 = this.host;
                final MutableRef state2 = this.state;
                final GetIssuesResponse issues2 = this.issues;
                if ((boolean) state2.value) {
                    return;
                }
                state2.value = true;
                dialogInterface.dismiss();
                host2.refreshIssues(false);
                final AuthPresenter.IssuesCallback callback2 = host2.issuesCallback;
                if (callback2 != null) {
                    callback2.onIssuesRefreshed(issues2);
                }
        }
    }
}
