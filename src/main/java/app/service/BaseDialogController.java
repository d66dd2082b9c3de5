package app.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * A blocking step shown as a progress dialog with a message while its work runs. A lost connection
 * is reported to retryListener, a cancel (back key, when cancelable) to cancelListener and then
 * onClose.
 */
public abstract class BaseDialogController {

    public interface OnRetryListener {
        void onConnectionError();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public final Activity activity;
    public final boolean cancelable;
    public String message;
    public OnRetryListener retryListener;
    public OnCancelListener cancelListener;
    public Dialog dialog;

    protected BaseDialogController(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    /**
     * Shows the dialog (once; a second call while it shows reuses it) and starts the work. Nothing
     * happens for a finishing activity.
     */
    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) {
            ProgressDialog progress = new ProgressDialog(activity);
            progress.setMessage(message);
            progress.setIndeterminate(true);
            progress.setCancelable(cancelable);
            progress.setCanceledOnTouchOutside(false);
            progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialog = null;
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    onClose();
                }
            });
            dialog = progress;
            progress.show();
        }
        start();
    }

    /**
     * The work behind the dialog; it ends with dismiss() on success or notifyConnectionError().
     */
    protected abstract void start();

    public void dismiss() {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Called when the user closes the dialog without the work completing.
     */
    public void onClose() {
        dismiss();
    }

    protected void notifyConnectionError() {
        dismiss();
        if (retryListener != null) {
            retryListener.onConnectionError();
        }
    }
}
