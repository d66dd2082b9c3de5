/*
 * Stateless shared button handler that dismisses its dialog; used as the cancel button when
 * sign-in and sign-up are both off.
 */
package app.account.ui;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
