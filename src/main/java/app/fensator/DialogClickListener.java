package app.fensator;

import android.content.DialogInterface;

/**
 * A button of FensaTorController's dialogs (kind 3: the network error's cancel button, which
 * closes the dialog; its dismiss listener then ends the flow).
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final FensaTorController controller;
    public final int kind;

    public DialogClickListener(FensaTorController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
