/*
 * Page is a ReaderComponent whose retry first rechecks connectivity: while still offline it shows
 * a connection-error dialog, otherwise it notifies shownListener.
 */
package app.service;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;

public class Page extends ReaderComponent {

    public Page(Context context) {
        super(context);
    }

    public void retry() {
        if (!NetworkUtils.isNetworkConnected()) {
            showConnectionError();
            return;
        }
        ReaderComponent.FinishListener finishListener = shownListener;
        if (finishListener != null) {
            finishListener.onResult();
        }
    }

    public void showConnectionError() {
        // When the app mode sets suppressConnectionErrors, no dialog is shown and doneListener is
        // not called.
        if (AppComponent2.getInstance().getConfig().getAppMode().suppressConnectionErrors) {
            return;
        }
        // One MutableRef, starting at false, is shared by the cancel listener and both button
        // listeners, which get variant 0 for retry and 1 for cancel.
        MutableRef ref = new MutableRef<>(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The component's own title wins; the generic connection-error text is used only when that
        // title is null.
        String title = this.title;
        if (title == null) {
            title = context.getString(R.string.error_connection);
        }
        AlertDialog.Builder params = builder;
        params.setTitle(title);
        params.setCancelable(true);
        params.setOnCancelListener(new ConnectionErrorCancelListener(this, ref));
        builder.setPositiveButton(context.getString(R.string.btn_retry), new DismissOnceClickListener(this, ref, 0));
        builder.setNegativeButton(context.getString(R.string.btn_cancel), new DismissOnceClickListener(this, ref, 1));
        builder.show();
        // doneListener runs right after the dialog is shown, before the user answers it.
        ReaderComponent.DismissListener dismissListener = doneListener;
        if (dismissListener != null) {
            dismissListener.onResult();
        }
    }
}
