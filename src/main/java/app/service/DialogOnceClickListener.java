/*
 * Dialog button handler that lets only the first click take effect. The MutableRef passed in acts
 * as a shared guard: the first click sets it to true, and every listener holding the same ref then
 * ignores further clicks. Kind 0 calls retry on the presenter, and kinds 1 and 2 refresh issues
 * after clearing dialogShowing. Kind 3 and any other value dismiss and refresh without looking at
 * the activity.
 */
package app.service;

import android.content.DialogInterface;

public final class DialogOnceClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AuthPresenter host;
    public final MutableRef state;

    public DialogOnceClickListener(final AuthPresenter host, final MutableRef state, final int kind) {
        this.kind = kind;
        this.host = host;
        this.state = state;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        switch (kind) {
            case 0:
                final AuthPresenter host = this.host;
                final MutableRef state = this.state;
                // state.value must already hold a Boolean, because unboxing a null throws
                // NullPointerException.
                if ((boolean) state.value) {
                    return;
                }
                // The guard is set before the finishing check, so a click on a finishing activity
                // still uses up the single allowed click.
                state.value = true;
                if (host.activity.isFinishing()) {
                    return;
                }
                dialogInterface.dismiss();
                host.dialogShowing = false;
                host.retry();
                return;
            case 1:
                final AuthPresenter host2 = this.host;
                final MutableRef state2 = this.state;
                if ((boolean) state2.value) {
                    return;
                }
                state2.value = true;
                if (host2.activity.isFinishing()) {
                    return;
                }
                dialogInterface.dismiss();
                host2.dialogShowing = false;
                host2.refreshIssues(false);
                return;
            case 2:
                final AuthPresenter host3 = this.host;
                final MutableRef state3 = this.state;
                if ((boolean) state3.value) {
                    return;
                }
                state3.value = true;
                if (host3.activity.isFinishing()) {
                    return;
                }
                dialogInterface.dismiss();
                host3.dialogShowing = false;
                host3.refreshIssues(false);
                return;
            case 3:
                final AuthPresenter host4 = this.host;
                final MutableRef state4 = this.state;
                if ((boolean) state4.value) {
                    return;
                }
                state4.value = true;
                // These branches skip the finishing check and leave dialogShowing as it is.
                dialogInterface.dismiss();
                host4.refreshIssues(false);
                return;
            default:
                final AuthPresenter host5 = this.host;
                final MutableRef state5 = this.state;
                if ((boolean) state5.value) {
                    return;
                }
                state5.value = true;
                dialogInterface.dismiss();
                host5.refreshIssues(false);
        }
    }
}
