/*
 * Consumer that dismisses its dialog; PianoLoginFragment uses it as the error handler for the
 * whole key fetch and token post chain.
 */
package lanteno;

import android.app.AlertDialog;

import io.reactivex.functions.Consumer;

public final class DismissDialogOnErrorConsumer<T> implements Consumer {
    public final AlertDialog dialog;

    public DismissDialogOnErrorConsumer(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object it) {
        this.dialog.dismiss();
    }
}
