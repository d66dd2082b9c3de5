package app.analytics

import android.content.Context
import android.content.SharedPreferences
import app.analytics.BrazeAnalytics.Companion.putStringIfChanged
import com.appboy.Appboy
import com.appboy.AppboyFirebaseMessagingService
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.functions.BiConsumer
import java.util.concurrent.Callable
import logging.Logger
import messaging.push.PushCallback

/**
 * Hands the Google advertising id to Braze. The id lookup blocks, so BrazeAnalytics runs this on
 * the IO scheduler (as DeviceIdProvider does for its own id).
 */
internal class Navigator(private val analytics: BrazeAnalytics) : Callable<Unit> {
    override fun call() {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(analytics.context)
        Appboy.getInstance(analytics.context).setGoogleAdvertisingId(info.id, info.isLimitAdTrackingEnabled)
    }
}

/** Ends a BrazeAnalytics start-up task: only a failure is logged. */
internal object ErrorLogger : BiConsumer<Unit?, Throwable?> {
    override fun accept(result: Unit?, error: Throwable?) {
        if (error != null) {
            Logger.error("BrazeAnalytics", error)
        }
    }
}

/**
 * The Braze side of the pushes: a new token goes to Braze once (cached in the "BrazeStorage"
 * preferences under "push_token"), and Braze's own messages are left to Braze.
 */
internal class PushListener(
    private val context: Context,
    private val preferences: SharedPreferences
) : PushCallback {

    override fun onTokenReceived(token: String) {
        preferences.putStringIfChanged("push_token", token) {
            Appboy.getInstance(context).registerAppboyPushMessages(token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage): Boolean =
        AppboyFirebaseMessagingService.handleBrazeRemoteMessage(context, message)
}
