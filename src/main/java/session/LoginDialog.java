package session;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.lnc.android.R;

/**
 * Asks the user to confirm the sign-in before the credentials are sent: onConfirm runs on "yes",
 * onCancel on "no" or when the dialog is cancelled.
 */
public class LoginDialog {
    public final Context context;
    public Runnable onConfirm;
    public Runnable onCancel;

    public LoginDialog(Context context) {
        this.context = context;
    }

    public void show() {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.sign_in)
                .setPositiveButton(R.string.btn_yes, (dialog, which) -> {
                    dialog.dismiss();
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton(R.string.btn_no, (dialog, which) -> dialog.cancel())
                .setOnCancelListener((DialogInterface dialog) -> {
                    if (onCancel != null) {
                        onCancel.run();
                    }
                })
                .show();
    }
}
