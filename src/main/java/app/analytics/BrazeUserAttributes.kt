package app.analytics

import com.appboy.AppboyUser

/*
 * Braze user attributes BrazeAnalytics.syncUser sets beside the standard ones, under the keys its change cache uses.
 */

/** The user's CASL (e-mail marketing) consent as the custom attribute "casl"; nothing is sent while it is unknown. */
fun AppboyUser.withCaslConsent(consent: Boolean?): AppboyUser {
    if (consent != null) {
        setCustomUserAttribute("casl", consent)
    }
    return this
}

/** Whether the app may show push notifications, as the custom attribute "push_enabled". */
fun AppboyUser.withPushNotificationEnabled(enabled: Boolean): AppboyUser {
    setCustomUserAttribute("push_enabled", enabled)
    return this
}
