package app.service;

import android.content.DialogInterface;

/**
 * Cancelling the connection error dialog (back key, touch outside) counts as its cancel button:
 * unless a button already answered the dialog, the page's cancel listener runs once.
 */
public final class ConnectionErrorCancelListener implements DialogInterface.OnCancelListener {
    public final Page page;
    /** Shared with the dialog's button listeners: TRUE once the dialog was answered. */
    public final MutableRef handled;

    public ConnectionErrorCancelListener(Page page, MutableRef handled) {
        this.page = page;
        this.handled = handled;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (Boolean.TRUE.equals(handled.value)) {
            return;
        }
        handled.value = Boolean.TRUE;
        ReaderComponent.ActionListener listener = page.cancelListener;
        if (listener != null) {
            listener.onResult();
        }
    }
}
