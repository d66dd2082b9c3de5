/*
 * Runs one-time application startup. It logs the running version, turns on WebView cookies and
 * schedules deferred startup work on the main thread. On Android 8.0 and later it also registers
 * the notification channels and then points Play services at the general channel. Every step reads
 * from the passed component's context, so the component must be fully built before the call.
 */
package app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.CookieManager;

import app.di.AppComponent2;
import app.messages.NewspaperHelper;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evsanor.lnc.android.R;
import logging.Logger;
import startup.StartupActions;

import java.util.Objects;

public class AppInitializer {
    public static void initialize(AppComponent2 c) {
        final Context appContext = c.appContext;

        Logger.debug(appContext.getString(R.string.app_name), "Started version " + c.deviceIdProvider.versionName);

        // Cookie setup sits in a catch-all so a WebView failure cannot abort startup. File-scheme
        // cookies are a static, process-wide switch.
        try {
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            CookieManager.setAcceptFileSchemeCookies(true);
        } catch (final Throwable t) {
        }

        final Handler mainHandler = NewspaperHelper.getMainHandler();
        // StartupActions.delayedInit runs on the main looper 10000 ms (ten seconds) after this
        // call, which keeps it off the launch path.
        mainHandler.postDelayed(StartupActions.delayedInit, 10000L);

        // Notification channels exist only from API 26 (O). Older versions skip both channel setup
        // and the Play services default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                final String channelId = "com.evsanor.pressreader.android.channel";
                // Each channel is created only when its id is not yet registered, so repeated
                // launches leave existing channels untouched. The general channel uses default
                // importance with a green light.
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    final NotificationChannel channel = new NotificationChannel(channelId, appContext.getString(R.string.general), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(true);
                    channel.setLightColor(appContext.getColor(R.color.pressreader_main_green));
                    notificationManager.createNotificationChannel(channel);
                }

                // The radio and download channels use low importance. The breaking news channel
                // uses high importance and sets a light color without enabling lights.
                if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_radio") == null) {
                    notificationManager.createNotificationChannel(new NotificationChannel("com.evsanor.pressreader.android.channel_radio", appContext.getString(R.string.btn_listen), NotificationManager.IMPORTANCE_LOW));
                }

                if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_download") == null) {
                    notificationManager.createNotificationChannel(new NotificationChannel("com.evsanor.pressreader.android.channel_download", appContext.getString(R.string.btn_downloading), NotificationManager.IMPORTANCE_LOW));
                }

                if (notificationManager.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news") == null) {
                    NotificationChannel channel = new NotificationChannel("com.evsanor.pressreader.android.channel_breaking_news", appContext.getString(R.string.breaking_news), NotificationManager.IMPORTANCE_HIGH);
                    channel.setLightColor(appContext.getColor(R.color.pressreader_main_green));
                    notificationManager.createNotificationChannel(channel);
                }

            }

            // default notification channel used by Play services
            final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Throws NullPointerException when the notification service or the general channel
                // is missing, as happens when the manager lookup above returned null. This means
                // the default id below is set only for a registered channel.
                final Object notificationService = appContext.getSystemService("notification");
                Objects.requireNonNull(notificationService, "null reference");
                Objects.requireNonNull(((NotificationManager) notificationService).getNotificationChannel("com.evsanor.pressreader.android.channel"), "null reference");
            }
            synchronized (googleApiAvailability) {
                googleApiAvailability.setDefaultNotificationChannelId(appContext, "com.evsanor.pressreader.android.channel");
            }
        }
    }
}
