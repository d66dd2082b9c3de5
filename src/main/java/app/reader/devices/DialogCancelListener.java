package app.reader.devices;

import android.content.DialogInterface;

import app.api.o1_2;

/**
 * Shared stateless instance. A cancelled dialog is dismissed without starting any request.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        o1_2.e(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }
}
