package com.evsanor.pressreader.android.push

import app.settings2.AppConfig
import com.evsanor.lnc.android.R

/*
 * The push and deep-link settings GcmListener reads from the app configuration (build resources,
 * as AppConfig reads its other settings).
 */

/** providerName: the outside push provider that shows the notifications; empty when the app shows them itself. */
class PushSettings(val providerName: String)

/** replaceScheme: deep links from pushes are rewritten to this app's scheme and package. */
class DeepLinkSettings(val replaceScheme: Boolean)

val AppConfig.push: PushSettings
    get() = PushSettings(context.getString(R.string.push_provider_name))

val AppConfig.deepLinks: DeepLinkSettings
    get() = DeepLinkSettings(context.resources.getBoolean(R.bool.deep_links_replace_scheme))
