/*
 * Dialog button handler that dismisses the dialog before finishing the fragment; the button index
 * is ignored, so any button it is attached to finishes.
 */
package app.radio4;

import android.content.DialogInterface;

public final class FinishDialogClickListener implements DialogInterface.OnClickListener {
    public final RadioFragment fragment;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.fragment.finish();
    }

    public FinishDialogClickListener(RadioFragment fragment) {
        this.fragment = fragment;
    }
}
