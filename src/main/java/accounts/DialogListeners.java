package accounts;

import android.content.DialogInterface;

/** Dialog button listeners shared by the account screens. */
public final class DialogListeners {
    /** A button that only closes its dialog (the dialog dismisses itself after any button). */
    public static final DialogInterface.OnClickListener NO_ACTION = (dialog, which) -> {
    };

    private DialogListeners() {
    }
}
