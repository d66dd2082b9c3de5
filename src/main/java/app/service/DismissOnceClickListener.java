/*
 * Guards a dialog button so its action runs at most once across all listeners that share one
 * MutableRef flag. The first click sets the flag, dismisses the dialog, then acts on the target;
 * every later click returns at once.
 */
package app.service;

import android.content.DialogInterface;

import java.util.Objects;

// Runs its action only on the first click; variant 0 retries, any other variant calls the cancel listener.
public final class DismissOnceClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    /**
     * Shared one-shot flag. It must hold a non-null Boolean because the check below unboxes it;
     * listeners built with the same ref block each other after the first click.
     */
    public final MutableRef handled;
    public final Page target;

    public DismissOnceClickListener(Page retryErrorDialog, MutableRef mutableRef, int i) {
        this.variant = i;
        this.handled = mutableRef;
        this.target = retryErrorDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0: {
                Page retryErrorDialog = this.target;
                MutableRef mutableRef = this.handled;
                Objects.requireNonNull(retryErrorDialog);
                if (!((Boolean) mutableRef.value)) {
                    // The flag is set before dismiss() so any call sharing this ref that fires
                    // while the dialog closes already finds it set.
                    mutableRef.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    retryErrorDialog.retry();
                }
                return;
            }
            default: {
                ReaderComponent readerComponent = this.target;
                MutableRef mutableRef = this.handled;
                Objects.requireNonNull(readerComponent);
                if (!((Boolean) mutableRef.value)) {
                    mutableRef.value = Boolean.TRUE;
                    dialogInterface.dismiss();
                    ReaderComponent.ActionListener actionListener = readerComponent.cancelListener;
                    // With no cancel listener registered, the click only dismisses the dialog.
                    if (actionListener != null) {
                        actionListener.onResult();
                    }
                }
                return;
            }
        }
    }
}
