package dialogs;

import android.content.DialogInterface;

import issue.open.IssueOpener;

/**
 * Cancelling the "processing" dialog gives up waiting for the issue: the opener releases its
 * subscriptions and its callback, so the issue is not opened.
 */
public final class CancelListener implements DialogInterface.OnCancelListener {
    public final IssueOpener opener;

    public CancelListener(IssueOpener opener) {
        this.opener = opener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        opener.release();
    }
}
