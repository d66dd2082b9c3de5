/*
 * Stateless shared cancel handler that dismisses the dialog when it is cancelled, after rejecting
 * a null dialog through the Kotlin parameter check.
 */
package app.account.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissCancelListener implements DialogInterface.OnCancelListener {
    public static final DismissCancelListener INSTANCE = new DismissCancelListener();

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        dialogInterface.dismiss();
    }
}
