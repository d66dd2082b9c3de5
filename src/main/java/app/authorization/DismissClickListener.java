/*
 * Continue-button handler for the email consent dialog. It finishes the dialog and then calls the
 * dialog's dismiss listener if one is set, which matches what handleBack does.
 */
package app.authorization;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final EmailConsentDialog dialog;

    public DismissClickListener(EmailConsentDialog emailConsentDialog) {
        this.dialog = emailConsentDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.finish();
        EmailConsentDialog.OnDismissListener onDismissListener = this.dialog.listener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
