/*
 * Turns an ErrorEvent into a two-button alert on the given activity, and skips it when the
 * activity is null or finishing so no dialog is attached to a closing screen. The positive button
 * runs the positive callback. The negative button and cancelling the dialog both run the negative
 * callback, so backing out counts as declining. Both actions must be non-null because their names
 * are read while the dialog is built, but a null callback just does nothing.
 */
package app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class ErrorDialogs {
    public static final void showErrorEvent(ErrorEvent errorEvent, Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle(errorEvent.title).setMessage(errorEvent.message).setPositiveButton(errorEvent.positiveAction.name, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    Runnable runnable = errorEvent.positiveAction.callback;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).setNegativeButton(errorEvent.negativeAction.name, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    Runnable runnable = errorEvent.negativeAction.callback;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialogInterface) {
                    Runnable runnable = errorEvent.negativeAction.callback;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            }).show();
        }
    }
}
