/*
 * Opens a yes/no feedback dialog on click, built from the context of the view given at
 * construction rather than the clicked view.
 */
package app.freetrial;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.lnc.android.R;

import app.settings.SendEmailClickListener;
import app.settings.SendLogsClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackDialogClickListener implements View.OnClickListener {
    public final View view;

    public FeedbackDialogClickListener(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        Context context = this.view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "view.context");
        Intrinsics.checkNotNullParameter(context, "context");
        // The builder uses a dedicated info-dialog theme; show() creates and displays the dialog
        // in one step.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.more_send_us_feedback);
        builder.setMessage(R.string.more_send_us_feedback_logs);
        // Yes is handled by SendLogsClickListener and No by SendEmailClickListener, each given the
        // same context.
        builder.setPositiveButton(R.string.btn_yes, new SendLogsClickListener(context));
        builder.setNegativeButton(R.string.btn_no, new SendEmailClickListener(context));
        builder.show();
    }
}
