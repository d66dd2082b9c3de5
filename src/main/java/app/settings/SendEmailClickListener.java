/*
 * Dialog button handler that dismisses the dialog and opens a feedback email with no log link, so
 * the body reads "No logs provided".
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;

public final class SendEmailClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public SendEmailClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        FeedbackEmailSender.sendFeedbackEmail(FeedbackEmailSender.INSTANCE, null, context);
        dialog.dismiss();
    }
}
