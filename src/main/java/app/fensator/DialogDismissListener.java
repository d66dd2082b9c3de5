package app.fensator;

import android.content.DialogInterface;

/**
 * The dismissal of FensaTorController's network error dialog (kind 2), however it was closed:
 * the failed trial flow ends and its subscriptions are released.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final FensaTorController controller;
    public final int kind;

    public DialogDismissListener(FensaTorController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.controller.disposables.clear();
    }
}
