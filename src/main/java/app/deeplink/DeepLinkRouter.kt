/*
 * Turns an incoming deep-link Uri into an Intent wrapped in a MutableRef and emits it from a
 * Single. handleDeepLink first resolves https links through DeepLinkMapper. It then works on the
 * io scheduler: it swaps the link for its pr_link parameter when one is present, picks an intent
 * from a token parameter or from the route name, and applies side settings to appConfig or to the
 * chosen intent. buildOrderIntent, createViewIntent and putIfNotEmpty are the builders that
 * routing relies on. The shared authPending flag is set when a token sign-in starts, and
 * ResetFlagTask runs when that sign-in chain ends.
 */
package app.deeplink

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import app.api.GiftService.GiftServiceHolder
import app.api.ServiceTask
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary
import com.evsanor.pressreader.android.deeplinking.HotspotIntent
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.nav.ViewNavigator
import app.settings2.AppConfig
import app.service.MutableRef
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Routes deep links using the injected config, navigator and library; some routes and query
 * parameters change appConfig itself, so one link can affect later ones.
 */
class DeepLinkRouter(val appConfig: AppConfig,
                     val navigator: ViewNavigator,
                     val myLibrary: MyLibrary) {

    companion object {
        @JvmField
        @Volatile
        var authPending = false
    }

    /**
     * The emitted ref holds null when no route matches, so callers must check its content rather
     * than expect an intent.
     */
    fun handleDeepLink(deepCommandUri: Uri?): Single<MutableRef<Intent?>> {
        if (deepCommandUri == null) {
            // A null link returns at once with an empty ref, with no logging and no thread switch.
            return Single.just(MutableRef<Intent?>())
        }

        // The query is left out because it may carry tokens or passwords
        Logger.log("DeepLink", "deepCommandUri: ${deepCommandUri.buildUpon().clearQuery().build()}")

        // https links are resolved by DeepLinkMapper, whose result is cast to Single<Uri>; other
        // schemes pass through unchanged, and subscribeOn(io) moves this step and the map onto the
        // io scheduler.
        return Single.just(deepCommandUri)
                .flatMap { when (it.scheme) {
                    "https" -> DeepLinkMapper<Uri, Uri>(this@DeepLinkRouter).apply(it) as Single<Uri>
                    else -> Single.just(it)
                } }
                .subscribeOn(Schedulers.io())
                .map { uri ->
                    val replacedUri = uri.processAuthorizationString()

                    // Read once, before any route runs, so a "shared" link that sets isRestricted
                    // only affects links handled afterwards.
                    val useAuth = appConfig.appMode.isRestricted.not()
                    var deepCommandIntent: Intent? = null

                    // For example, a path of "/google_index/order" gives "order".
                    val lastPath = replacedUri.getRoutePath()

                    // The first group is tried in order jwt, token, download, order/open, then
                    // publications, and at most one of them sets the intent.
                    if (TextUtils.isEmpty(replacedUri.getQueryParameter("jwt")).not()) {
                        val jwt = replacedUri.getQueryParameter("jwt")
                        // Set synchronously before the sign-in chain is subscribed, so the flag is
                        // already true when this map returns. The chain discards the ServiceTask
                        // result, waits one second, runs SessionRefreshTask, swallows any error
                        // through onErrorComplete, and runs ResetFlagTask in doFinally on both
                        // success and failure. Its Disposable is not kept, and the returned Single
                        // never waits for it.
                        authPending = true
                        // Signs in with the token in the background
                        Single.fromCallable(ServiceTask(GiftServiceHolder(), "jwt", jwt))
                                .subscribeOn(Schedulers.io())
                                .ignoreElement()
                                .delay(1, TimeUnit.SECONDS)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .andThen(Completable.fromAction(SessionRefreshTask.instance))
                                .onErrorComplete()
                                .doFinally(ResetFlagTask.instance)
                                .subscribe()
                        // The hotspot intent is returned whatever the sign-in outcome turns out to
                        // be.
                        deepCommandIntent = HotspotIntent()
                    } else if (TextUtils.isEmpty(replacedUri.getQueryParameter("token")).not()) {
                        // A "token" parameter is handled exactly like "jwt" and is sent to
                        // ServiceTask under the "jwt" name.
                        val jwt = replacedUri.getQueryParameter("token")
                        authPending = true
                        Single.fromCallable(ServiceTask(GiftServiceHolder(), "jwt", jwt))
                                .subscribeOn(Schedulers.io())
                                .ignoreElement()
                                .delay(1, TimeUnit.SECONDS)
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .andThen(Completable.fromAction(SessionRefreshTask.instance))
                                .onErrorComplete()
                                .doFinally(ResetFlagTask.instance)
                                .subscribe()
                        deepCommandIntent = HotspotIntent()
                    } else if ("download".equals(lastPath, true)) {
                        // A download link opens the controller named by apiVersion, and cid and
                        // date are added only when they are non-empty.
                        deepCommandIntent = createViewIntent(navigator.viewControllerFactory.apiVersion)
                        deepCommandIntent.putIfNotEmpty("new_order_cid", replacedUri.getQueryParameter("cid"))
                        deepCommandIntent.putIfNotEmpty("new_order_date", replacedUri.getQueryParameter("date"))
                    } else
                        if ("order".equals(lastPath, true) ||
                                ("open".equals(lastPath, true) &&
                                        TextUtils.isEmpty(replacedUri.getQueryParameter("article_id")))) {
                            // document-id takes precedence over cid. For example, document-id=123
                            // looks up library key "doc_id_123": a hit opens that issue, and a
                            // miss opens a view that carries document_id=123.
                            val newspaperId = replacedUri.getQueryParameter("document-id")
                            if (newspaperId != null) {
                                val id = "doc_id_" + newspaperId
                                val item = myLibrary.getItem(id)

                                deepCommandIntent = if (item != null) {
                                    navigator.buildIssueIntent(item)
                                } else {
                                    createViewIntent(navigator.viewControllerFactory.deviceId).also {
                                        it.putExtra("document_id", newspaperId)
                                    }
                                }
                            } else {
                                // cid falls back to spcontentid, and a missing date becomes "",
                                // which buildOrderIntent treats as having no date.
                                val cid = replacedUri.getQueryParameter("cid") ?: replacedUri.getQueryParameter("spcontentid")
                                deepCommandIntent = buildOrderIntent(
                                        cid = cid,
                                        dateText = replacedUri.getQueryParameter("date") ?: "",
                                        forceDownload = replacedUri.getQueryParameter("forceDownload"),
                                        action = lastPath)
                            }
                        } else if ("publications".equals(lastPath, true)) {
                            // Only the five known query names become filter keys, and other names
                            // are ignored. For example, ?country=ca&type=news puts countrycode=ca
                            // and publication_type=news. A known name with an empty value is still
                            // added to the filter sequence but gets no value extra.
                            deepCommandIntent = createViewIntent(navigator.viewControllerFactory.deviceId)
                            val colFilter = mutableListOf<String>()
                            for (name in replacedUri.queryParameterNames) {
                                val p = when (name) {
                                    "region" -> "region"
                                    "type" -> "publication_type"
                                    "category" -> "category"
                                    "country" -> "countrycode"
                                    "language" -> "language_iso_code"
                                    else -> null
                                }
                                if (p != null) {
                                    colFilter.add(p)
                                    deepCommandIntent.putIfNotEmpty(p, replacedUri.getQueryParameter(name))
                                }
                                // Filter order so far, set once per query parameter
                                deepCommandIntent.putExtra("sequence", colFilter.toTypedArray())
                            }
                        } else {
                            // Leaving the intent null lets the gated and offline groups below try
                            // to match.
                            deepCommandIntent = null
                        }

                    // The second group runs only when nothing matched above and the app mode is
                    // not restricted.
                    if (deepCommandIntent == null && useAuth) {
                        val route = replacedUri.getRoutePath()
                        // When the hotspot map is disabled, a hotspot_map link matches none of the
                        // later branches and stays null.
                        if ("hotspot_map".equals(route, true)
                                && appConfig.navigationOptions.isHotSpotMapEnabled) {
                            deepCommandIntent = createViewIntent(navigator.viewControllerFactory.prefsKey)
                            deepCommandIntent.putIfNotEmpty("search", replacedUri.getQueryParameter("search"))
                            // Each bound is parsed to a Double on its own, so "49.3" becomes 49.3,
                            // while an unparsable value is skipped with a stack trace and the
                            // other bounds are still added.
                            for (key in listOf("northEastLat", "northEastLng", "southWestLat", "southWestLng")) {
                                val value = replacedUri.getQueryParameter(key)
                                if (!value.isNullOrEmpty()) {
                                    try {
                                        deepCommandIntent.putExtra(key, value.toDouble())
                                    } catch (e: Throwable) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        } else if ("channel".equals(route, true)) {
                            deepCommandIntent = createViewIntent(navigator.viewControllerFactory.clientKey)
                            deepCommandIntent.putIfNotEmpty("mode", SmartFlowMode.Profile.name)
                            deepCommandIntent.putIfNotEmpty("profileId", replacedUri.getQueryParameter("profileId"))
                            deepCommandIntent.putIfNotEmpty("bookmarkId", replacedUri.getQueryParameter("bookmarkId"))
                        } else if ("sign-in".equals(route, true)) {
                            // Query names differ from extra names here: user-name becomes username
                            // and server becomes SERVER_URL.
                            deepCommandIntent = createViewIntent(navigator.viewControllerFactory.baseUrl)
                            deepCommandIntent.putIfNotEmpty("username", replacedUri.getQueryParameter("user-name"))
                            deepCommandIntent.putIfNotEmpty("password", replacedUri.getQueryParameter("password"))
                            deepCommandIntent.putIfNotEmpty("SERVER_URL", replacedUri.getQueryParameter("server"))
                            deepCommandIntent.putIfNotEmpty("provider", replacedUri.getQueryParameter("provider"))
                        } else if ("shared".equals(route, true)) {
                            // No intent is built for this route, so the intent stays null and the
                            // offline purchase group may still run; these flags remain set on
                            // appConfig.
                            with(appConfig) {
                                appMode.isRestricted = true
                                sdkModeOptions.allowAddAccount = false
                                sdkModeOptions.disableSuggestInstallPressReader = true
                                featureFlags.isHideSharing = true
                                featureFlags.isVoteEnabled = false
                                featureFlags.isCommentsEnabled = false
                                featureFlags.isBookmarksEnabled = false
                            }
                        } else if ("issue_gift".equals(route, true)) {
                            deepCommandIntent = createViewIntent(navigator.viewControllerFactory.clientKey)
                            deepCommandIntent.putIfNotEmpty("mode", SmartFlowMode.Profile.name)
                            deepCommandIntent.putIfNotEmpty("profileId", replacedUri.getQueryParameter("profileId"))
                            deepCommandIntent.putIfNotEmpty("bookmarkId", replacedUri.getQueryParameter("bookmarkId"))
                            deepCommandIntent.putIfNotEmpty("campaignId", replacedUri.getQueryParameter("campaignId"))
                            deepCommandIntent.putIfNotEmpty("cid", replacedUri.getQueryParameter("cid"))
                        } else if ("news_feed" == route) {
                            deepCommandIntent = createViewIntent(navigator.viewControllerFactory.clientKey)
                            deepCommandIntent.putIfNotEmpty("mode", SmartFlowMode.TopNews.name)
                            deepCommandIntent.putIfNotEmpty("articleId", replacedUri.getQueryParameter("articleId"))
                        } else if ("open-web-page".equals(route, true)) {
                            // data is set only for an http or https url; a missing url or another
                            // scheme still yields a non-null ACTION_VIEW intent with null data,
                            // which stops the later groups.
                            deepCommandIntent = Intent(Intent.ACTION_VIEW).apply {
                                data = replacedUri.getQueryParameter("url")?.let { Uri.parse(it) }?.takeIf { it.scheme.equals("http", true) || it.scheme.equals("https", true) }
                            }
                        } else if ("campaign".equals(route, true)) {
                            deepCommandIntent = createViewIntent(navigator.viewControllerFactory.catalogUrl).also {
                                it.putIfNotEmpty("id", replacedUri.getQueryParameter("id"))
                            }
                        } else if ("fensator-details".equals(lastPath, true) ||
                                "fensator-try".equals(lastPath, true)) {
                            deepCommandIntent = createViewIntent(navigator.viewControllerFactory.deviceId).apply {
                                putIfNotEmpty("trial_path", lastPath)
                            }
                        }
                    }

                    // The third group matches on the host, not the path. For example, a link with
                    // host "purchase" takes cid, or maincid when cid is missing, and passes its
                    // "order" parameter as forceDownload and "purchase" as the action.
                    if (deepCommandIntent == null && appConfig.appMode.isOfflineMode && appConfig.featureFlags.isIapAllowed) {
                        val action = replacedUri.host
                        deepCommandIntent = when (replacedUri.host) {
                            "purchase" -> {
                                val cid = replacedUri.getQueryParameter("cid") ?: replacedUri.getQueryParameter("maincid")
                                buildOrderIntent(
                                        cid = cid,
                                        dateText = replacedUri.getQueryParameter("date") ?: "",
                                        forceDownload = replacedUri.getQueryParameter("order"),
                                        action = action)
                            }
                            else -> null
                        }
                    }

                    // This runs whether or not an intent was chosen. An empty value clears the
                    // locale. "fr-CA" gives Locale("fr", "CA"), "fr" gives Locale("fr"), and "-CA"
                    // has its dash at index 0, so the whole string becomes the language.
                    // applyLocale runs in every case where the parameter is present.
                    replacedUri.getQueryParameter("language")?.let { newLocale ->
                        with(appConfig) {
                            if (TextUtils.isEmpty(newLocale)) {
                                locale = null
                            } else {
                                val index = newLocale.indexOf("-")
                                locale = if (index > 0) {
                                    val lang = newLocale.substring(0, index)
                                    val country = newLocale.substring(index + 1)
                                    Locale(lang, country)
                                } else {
                                    Locale(newLocale)
                                }
                            }
                            applyLocale()
                        }
                    }

                    // Only a non-empty value replaces the exit button text, and this code never
                    // clears it.
                    replacedUri.getQueryParameter("exit_button").apply {
                        if (TextUtils.isEmpty(this).not()) {
                            appConfig.sdkModeOptions.exitButtonText = this
                        }
                    }

                    // Only "on" changes the setting; other values leave an earlier forced wake
                    // lock in place.
                    replacedUri.getQueryParameter("wakelock")
                            .also {
                                if ("on" == it) {
                                    appConfig.sdkModeOptions.forceWakeLock = true
                                }
                            }

                    // With no intent chosen, reloadCatalog=1 has no effect.
                    replacedUri.getQueryParameter("reloadCatalog")
                            .also {
                                if (deepCommandIntent != null && "1" == it) {
                                    deepCommandIntent.putExtra("reloadCatalog", true)
                                }
                            }

                    return@map MutableRef(deepCommandIntent)
                }
    }

    /**
     * Opens the issue directly when the library has it downloaded, and otherwise builds a view
     * intent that carries the order details. Slashes and dashes are removed from dateText before
     * parsing, so yyyy-MM-dd and yyyy/MM/dd inputs are parsed as yyyyMMdd. Text that fails to
     * parse is logged and treated as having no date.
     */
    fun buildOrderIntent(action: String?, cid: String?, dateText: String, forceDownload: String?): Intent {
        var item: LibraryItem? = null

        val date = if (TextUtils.isEmpty(dateText)) null else {
            try {
                SimpleDateFormat("yyyyMMdd", Locale.US).parse(dateText.replace("/", "").replace("-", ""))
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        // The library is searched only when both a cid and a parsed date exist, and otherwise item
        // stays null and the view intent path is taken.
        if (TextUtils.isEmpty(cid).not() && date != null) {
            item = myLibrary.findIssue(cid, date)
        }

        if (item != null && item.isDownloaded()) {
            return navigator.buildIssueIntent(item)
        } else {
            val intent = if ("open".equals(action, true)
                    || (item != null && item.isDownloaded().not())) {
                navigator.viewControllerFactory.apiVersion
            } else {
                navigator.viewControllerFactory.apiVersion
            }.let { createViewIntent(it) }

            with(intent) {
                // forceDownload is always put, and it is true only for the exact string "1";
                // new_order_date gets the raw dateText, not the separator-stripped form.
                putExtra("forceDownload", "1" == forceDownload)
                putIfNotEmpty("new_order_cid", cid)
                putIfNotEmpty("new_order_date", dateText)
            }

            return intent
        }
    }

    // Uses the link from the pr_link parameter, made absolute with this URI's scheme and host if needed
    private fun Uri.processAuthorizationString(): Uri {
        val verifyString = if (this.getQueryParameter("pr_link")?.contains("://") == false) {
            "${this.scheme}://${this.host}/${this.getQueryParameter("pr_link")}"
        } else {
            this.getQueryParameter("pr_link")
        }

        return when {
            // A missing or empty pr_link keeps the original Uri, even though a joined string was
            // built above.
            TextUtils.isEmpty(this.getQueryParameter("pr_link")).not() -> Uri.parse(verifyString)
            else -> this
        }
    }

    /**
     * Produces an Intent with no action that names its target controller under
     * forceOpenViewController; an empty name adds no extra.
     */
    fun createViewIntent(viewController: String): Intent {
        return Intent().also {
            it.putIfNotEmpty("forceOpenViewController", viewController)
        }
    }

    /**
     * A null or empty value is skipped, so extras never hold empty strings and any value already
     * under the key is kept.
     */
    fun Intent.putIfNotEmpty(key: String, value: String?) {
        if (TextUtils.isEmpty(value).not()) {
            putExtra(key, value)
        }
    }

    // Route name: the path without "google_index" and slashes
    fun Uri.getRoutePath(): String? = path.let {
        // A null or empty path is returned unchanged, and the callers' case-insensitive equals
        // then reports no match. "google_index" is removed wherever it appears, so
        // "/google_index/order/" gives "order".
        if (it.isNullOrEmpty()) it else it.replace("google_index", "").replace("/", "")
    }
}
