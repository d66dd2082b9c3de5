/*
 * Cancels a pending load from a dialog button. It dismisses the dialog, clears the presenter's
 * loading flag and reports false to the waiting callback.
 */
package app.service;

import android.content.DialogInterface;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final MutableRef flag;
    public final AuthPresenter owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // flag.value must already hold a Boolean. Once it is true, further clicks on any listener
        // sharing this MutableRef do nothing.
        if (((Boolean)this.flag.value).booleanValue()) {
            return;
        }
        this.flag.value = Boolean.valueOf(true);
        dialog.dismiss();
        AuthPresenter presenter = this.owner;
        presenter.loading = false;
        if (presenter.loadCallback != null) {
            presenter.loadCallback.onResult(false);
            // Cleared after the call, so the callback is told at most once.
            presenter.loadCallback = null;
        }
    }

    public ConfirmClickListener(AuthPresenter owner, MutableRef flag) {
        this.owner = owner;
        this.flag = flag;
    }
}
