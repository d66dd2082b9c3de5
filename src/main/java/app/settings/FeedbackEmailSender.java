/*
 * Builds and launches a feedback email that carries the device details, the app version, the
 * account activation IDs and an optional link to uploaded logs. It reads the device info, config
 * and account services from the shared app component, so that component must be set up before the
 * email is sent. The SEND intent carries the extras, and a mailto SENDTO selector limits which
 * apps can handle it. If no email app can take it, the user sees a toast instead of a crash.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import app.di.AppComponent2;

import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;

import app.service.ServiceRepository;

import toast.ToastUtils;

import accounts.AccountServices;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class FeedbackEmailSender {
    public static final FeedbackEmailSender INSTANCE = new FeedbackEmailSender();

    /**
     * The first argument is never read; callers pass INSTANCE. A null fileUrl is allowed and shows
     * as "No logs provided" in the body. The context may be a non-Activity context, because the
     * new-task flag is set below.
     */
    public static final void sendFeedbackEmail(FeedbackEmailSender _this, final String fileUrl, final Context context) {
        final DeviceIdProvider di = AppComponent2.getInstance().deviceIdProvider;
        AppComponent2.getInstance().getUserSettings();
        final AppConfig config = AppComponent2.getInstance().getConfig();
        ServiceRepository accountManager = AccountServices.getAccountManager("ServiceLocator.getInstance()");
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        emailIntent.setData(Uri.parse("mailto:"));
        Intent mailIntent = new Intent("android.intent.action.SEND");
        // The SENDTO selector with a bare mailto URI limits the chooser to email clients. The
        // outer SEND intent still carries the recipient, subject and body extras.
        mailIntent.setSelector(emailIntent);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mailIntent.putExtra("android.intent.extra.EMAIL", new String[]{config.getSettingsOptions().getPrefFeedbackEmail()});
        String appVersion = di.versionName;
        ArrayList activations = new ArrayList();
        for (Service account : accountManager.getAllServices()) {
            String activationId = account.getActivationId();
            // Services with a null or empty activation ID are skipped. For example, IDs "A", ""
            // and "B" give the list [A, B].
            if (!TextUtils.isEmpty(activationId)) {
                activations.add(activationId);
            }
        }
        // A limit of -1 turns off truncation, so every ID is joined. For example, [A, B] becomes
        // "A, B" in the subject string.
        String str = context.getString(R.string.pref_feedback_subject, context.getString(R.string.app_name), appVersion, CollectionsKt.joinToString(activations, ", ", "", "", -1, "...", null));
        mailIntent.putExtra("android.intent.extra.SUBJECT", str);
        String feedbackMoto = context.getString(R.string.pref_feedback_moto);
        // trimIndent drops the blank first and last lines and the shared 12-space indent. Note
        // that the Activation line appends the list itself, so it prints in bracket form, such as
        // "[A, B]".
        mailIntent.putExtra("android.intent.extra.TEXT", StringsKt.trimIndent(new StringBuilder().append("\n            \n            ").append(feedbackMoto).append("\n            \n            ---\n            Technical Log files: ").append(fileUrl != null ? fileUrl : "No logs provided").append("\n            Model: ").append(di.getManufacturer()).append(' ').append(di.getModel()).append("\n            Android Version: ").append(Build.VERSION.RELEASE).append("\n            Device ID: ").append(di.getDeviceId()).append("\n            Application version: ").append(di.getPackageName()).append(' ').append(di.versionName).append("\n            Activation: ").append(activations).append("\n            ---\n            \n            ").toString()));
        try {
            context.startActivity(mailIntent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, R.string.dlg_no_email_client, context, 0);
        }
    }
}
