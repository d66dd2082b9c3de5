/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package app.freetrial;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so this single shared instance can serve every dialog, as it does for the
     * cleanup dialog's cancel button.
     */
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    public DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
