package app.freetrial;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.lnc.android.R;

import app.settings.SendEmailClickListener;
import app.settings.SendLogsClickListener;
import app.api.o1_2;

/**
 * Asks whether to send logs with the feedback; btn_yes is paired with SendLogsClickListener and
 * btn_no with SendEmailClickListener.
 */
public final class FeedbackDialogClickListener implements View.OnClickListener {
    public final View view;

    public FeedbackDialogClickListener(View view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        // The dialog uses the context of the view given at construction, not the clicked view.
        Context context = this.view.getContext();
        o1_2.d(context, "view.context");
        o1_2.e(context, "context");
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.i(R.string.more_send_us_feedback);
        builder.b(R.string.more_send_us_feedback_logs);
        builder.f(R.string.btn_yes, new SendLogsClickListener(context));
        builder.c(R.string.btn_no, new SendEmailClickListener(context));
        builder.k();
    }
}
