package common;

import android.app.AlertDialog;
import android.content.Context;

import com.evsanor.lnc.android.R;

/** Messages to the user in dialogs. */
public class UserNotification {

    /** A dialog with the title and message and an OK button (shown by the caller). */
    public AlertDialog createAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .create();
    }
}
