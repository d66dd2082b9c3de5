/*
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
package app.ixnotor;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so this one instance is shared by every dialog that uses it.
     */
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
