/*
 * Creates the app's alerts, progress dialogs and notification builders. An alert for an activity
 * that is already finishing is not shown: the attempt is reported with a stack dump, and a dialog
 * whose show() does nothing is returned so callers can still call show. Progress dialogs are shown
 * as they are created and catch dismiss failures; if creation fails, a placeholder dialog is
 * returned rather than null. Notification builders open the main screen with the given uri through
 * a one-shot PendingIntent whose request code comes from the uri and the type.
 */
package app.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.lnc.android.R;

import app.di.AppComponent2;
import app.nav.ViewNavigator;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat.Builder;

public class UiDialogs {

    public AlertDialog createAlertDialog(Context context, String title, String message) {

        // A context with no activity gives null here and goes straight to a normal dialog; only a
        // finishing activity takes the reporting path.
        Activity activity = ViewNavigator.findActivity(context);

        if (activity != null && activity.isFinishing()) {
            // Report the attempt together with the current stack instead of showing the dialog.
            StringBuilder info = new StringBuilder("Trying to show alert withing closed activity. ").append(title).append(" ").append(message).append(" ")
                    .append(context).append(" Stack: ");
            Thread t = Thread.currentThread();
            StackTraceElement[] stack = null;
            // If reading the stack fails, stack stays null and the report gets an empty stack
            // section.
            try {
                stack = t.getStackTrace();
            } catch (Throwable e) {
            }

            String sstack = "";
            if (stack != null) {
                // Each frame adds one line holding its class, method and line number.
                for (int i = 0; i < stack.length; i++) {
                    sstack = new StringBuilder(sstack).append(stack[i].getClassName()).append(" Method ").append(stack[i].getMethodName()).append(" Line=").append(stack[i].getLineNumber()).append(" \n").toString();
                }
            }
            RuntimeException e = new RuntimeException(info.append(sstack).toString());
            e.printStackTrace();

            // The problem is reported rather than thrown, so the caller carries on and receives
            // the inert dialog below.
            AppComponent2.getInstance().downloadHelper.report(e);

            return new AlertDialog(context, 0) {
                @Override
                public void show() {
                    // do not show
                }
            };
        }

        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setMessage(message);
        // The only button is OK, and it just dismisses the alert.
        b.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Returned unshown; the caller decides when to show it.
        return b.create();
    }

    public Builder buildNotification(Context context, Uri uri, String type, String title, String message, String channel) {
        Intent intent = AppComponent2.getInstance().getViewNavigator().createMainIntent();
        // CLEAR_TOP clears activities above an existing main screen instead of stacking another
        // copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);

        // Only https links to the two listed hosts also carry the uri under the "branch" extra,
        // with a force-new-session flag; any other uri travels only as the intent data.
        if (uri != null && uri.getScheme() != null && uri.getAuthority() != null && uri.getScheme().equals("https") && (uri.getAuthority().equals("newsapp.example") || uri.getAuthority().equals("newsapp-alt.example"))) {
            intent.putExtra("branch", uri);
            intent.putExtra("branch_force_new_session", true);
        }

        if (type != null) {
            intent.putExtra("forceOpenViewController", type);
        }

        // The request code is the sum of the uri and type hashes, each skipped when null, with int
        // overflow wrapping; both null gives 0. Notifications for different uri/type pairs
        // therefore get different request codes unless their hashes happen to add up the same.
        int id = 0;
        if (uri != null) {
            id += uri.hashCode();
        }
        if (type != null) {
            id += type.hashCode();
        }

        // ONE_SHOT lets the intent fire only once; IMMUTABLE is added from API 23, the first level
        // that defines it.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, id, intent, flags);

        // Built on the application context, under the channel id the caller passes in.
        Builder builder = new Builder(context.getApplicationContext(), channel);

        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.logo_statusbar);
        builder.setColor(context.getResources().getColor(R.color.pressreader_main_green));

        builder.setAutoCancel(true);

        builder.setContentText(message);

        // Big-text style shows the whole message when the notification is expanded, while the
        // plain content text may be cut short.
        BigTextStyle style = new BigTextStyle();
        style.bigText(message);
        style.setBigContentTitle(title);
        // The style is attached only when the builder does not already hold this exact object.
        if (builder.mStyle != style) {
            builder.setStyle(style);
            style.setBuilder(builder);
        }

        builder.setContentIntent(pendingIntent);
        // Returned unposted; the caller posts it.
        return builder;
    }

    public void cancelNotification(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes a posted notification by the id it was posted under.
        nm.cancel(notificationId);
    }

    public final ProgressDialog showProgressDialog(Context context, CharSequence message, DialogInterface.OnCancelListener onCancelListener) {
        // Shorthand with an empty title, indeterminate and cancelable, shown at once.
        return createProgressDialog(context, "", message, true, true, onCancelListener);
    }

    public ProgressDialog createProgressDialog(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        try {
            // The themed wrapper gives the dialog the app's alert style. Its dismiss() catches and
            // prints any Throwable so that a failing dismiss does not reach the caller.
            ProgressDialog dialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)) {

                @Override
                public void dismiss() {
                    try {
                        super.dismiss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setIndeterminate(indeterminate);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(onCancelListener);
            // Shown here, so the returned dialog is already visible.
            dialog.show();
            return dialog;
        } catch (Throwable e) {
            e.printStackTrace();
            return new ProgressDialog(context) {

                @Override
                public void dismiss() {
                    try {
                        super.dismiss();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    /** The error alert (CardActionConsumer): the same plain alert as createAlertDialog. */
    public AlertDialog createErrorDialog(Context context, String title, String message) {
        return createAlertDialog(context, title, message);
    }
}
