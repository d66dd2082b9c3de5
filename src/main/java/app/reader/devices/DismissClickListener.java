/*
 * Stateless shared button handler that only dismisses the dialog; the fragment uses it for the
 * cancel button.
 */
package app.reader.devices;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
