/*
 * Dialog button listener that only closes the dialog it is attached to, used as the Cancel button
 * of the delete confirmation.
 */
package app.articledetails;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(ArticleActionsPopup articleActionsPopup) {
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        dialog.dismiss();
    }
}
