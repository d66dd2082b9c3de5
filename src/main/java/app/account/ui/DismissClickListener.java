/*
 * Stateless shared button handler that dismisses its dialog; used as the cancel button for blocked
 * accounts and registered users.
 */
package app.account.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
