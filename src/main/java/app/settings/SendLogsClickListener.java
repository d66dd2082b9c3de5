/*
 * Dialog button handler that gathers the app logs, uploads them and then opens a feedback email
 * with the log URL. Collection and upload run on the IO scheduler. The result comes back on the
 * main thread, where the email intent is started. If any step fails, the email is still sent, only
 * without a log link.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evsanor.lnc.android.R;

import app.logs.LogCollector;

import app.util.DateFormats;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;

public final class SendLogsClickListener implements DialogInterface.OnClickListener {
    public final Context context;

    public SendLogsClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The toast is shown at once because the collection below runs in the background and may
        // take a while.
        Toast.makeText(context, context.getResources().getString(R.string.gathering_logs), Toast.LENGTH_LONG).show();
        final Single<File> logs = Single.fromCallable(new LogCollector());
        // Touches the shared log date format before the upload chain starts.
        final SimpleDateFormat dateFormat = DateFormats.LOG_DATE_FORMAT;
        // The chain runs LogCollector on an IO thread, then flatMaps the file through
        // LogUploadMapper to get a URL. It then switches to the main thread before the email
        // intent is started.
        logs.subscribeOn(Schedulers.io()).flatMap(LogUploadMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(
            new Consumer<String>() {
                @Override
                public void accept(final String logUrl) {
                    FeedbackEmailSender.sendFeedbackEmail(FeedbackEmailSender.INSTANCE, logUrl, SendLogsClickListener.this.context);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable throwable) {
                    // On any error, from collection, token fetch or upload, the trace is printed
                    // and a null URL is passed on. The email then reads "No logs provided".
                    throwable.printStackTrace();
                    FeedbackEmailSender.sendFeedbackEmail(FeedbackEmailSender.INSTANCE, null, SendLogsClickListener.this.context);
                }
            });
        // The dialog closes right away. The email opens later, when the upload finishes or fails.
        dialog.dismiss();
    }
}
