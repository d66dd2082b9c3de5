/*
 * Dialog-button listener without state that only dismisses the dialog; the shared INSTANCE can
 * serve any number of dialogs.
 */
package accountsettings;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
