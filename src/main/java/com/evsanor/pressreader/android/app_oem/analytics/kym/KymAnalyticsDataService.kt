/*
 * Builds KYM analytics events for library items, serialises them to JSON and hex-encodes the
 * bytes. If the network is up, the result is sent at once; otherwise it is stored as a row in
 * custom_analytics_offline. Sending loads the KYM config, adds the query to its tracking URL and
 * makes the HTTP call on the IO scheduler. At construction the service is handed to an
 * OfflinePayloadFlusher that is subscribed to connectivity changes.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import app.analytics.DimensionUtils
import android.content.ContentValues
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import app.settings2.DeviceIdProvider
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as MoshiAdapters
import app.kym.KymAnalyticsConfig
import app.kym.KymAnalyticsConfigRepository
import app.kym.OfflinePayloadFlusher
import logging.Logger
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.squareup.moshi.Json as FieldName
import app.service.NetworkUtils
import app.service.ServiceRepository
import storage.OfflineStore
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

class KymAnalyticsDataService(
    private val httpClient: KymAnalyticsConfigRepository,
    private val generalInfo: DeviceIdProvider,
    private val serviceManager: ServiceRepository,
    @JvmField val databaseRepo: OfflineStore
) {

    /**
     * One Moshi adapter, built with the reflective Kotlin factory, is created per service and
     * reused for every payload.
     */
    private val payloadAdapter = Moshi.Builder().add(MoshiAdapters()).build().adapter(Payload::class.java)

    /**
     * The FieldName values are the JSON keys. The timestamp default is whole seconds taken when
     * the payload is built, so 1234567 ms gives "1234". Moshi leaves pageNumber out of the JSON
     * while it is null.
     */
    @JsonClass(generateAdapter = true)
    data class Payload(
        @FieldName(name = "action")
        val action: String,
        @FieldName(name = "timestamp")
        val timestamp: String = (System.currentTimeMillis() / 1000).toString(),
        @FieldName(name = "userID")
        val userID: String,
        @FieldName(name = "email")
        val email: String,
        @FieldName(name = "app_version")
        val appVersion: String,
        @FieldName(name = "appID")
        val appID: String = "1",
        @FieldName(name = "cid")
        val cid: String,
        @FieldName(name = "issue_date")
        val issueDate: String,
        @FieldName(name = "device_type")
        val deviceType: String,
        @FieldName(name = "OS")
        val os: String = "android",
        @FieldName(name = "OS_version")
        val osVersion: String,
        @FieldName(name = "page_number")
        var pageNumber: String? = null
    )

    init {
        NetworkUtils.subscribeConnectivity(OfflinePayloadFlusher<Any>(this))
    }

    fun buildPayload(action: String, libItem: LibraryItem): Payload {
        val clientParams = serviceManager.defaultService

        // yields "null" when there is no service
        val userId = clientParams?.updatedAt.toString()

        // A registered user must have a non-null fallbackName, because !! throws otherwise.
        // Unregistered users, and the case with no service, get "unregistered".
        val email =
            if (clientParams != null && clientParams.isRegisteredUser) clientParams.fallbackName!! else "unregistered"
        val appVersion = generalInfo.versionName
        val deviceType = if (DimensionUtils.isTablet()) "androidtablet" else "androidphone"
        val osVersion = generalInfo.osVersion

        // Locale.US keeps the yyyy-MM-dd issue date in ASCII digits whatever the device locale,
        // for example 2-digit month and day padded with zeros.
        return Payload(
            action = action,
            userID = userId,
            email = email,
            appVersion = appVersion.orEmpty(),
            cid = libItem.cid,
            issueDate = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US
            ).format(libItem.issueDate),
            deviceType = deviceType,
            osVersion = osVersion
        )
    }

    fun sendPayload(payload: Payload) {
        // Each byte is masked with 0xFF so negative bytes become 0..255, then written as two
        // lowercase hex digits. For example, '{' (0x7B) becomes "7b" and byte -1 becomes "ff", so
        // the string is twice the UTF-8 length.
        val hexString = payloadAdapter.toJson(payload).toByteArray().joinToString("") {
            (it.toInt() and 0xFF).toString(16).padStart(2, '0')
        }

        if (NetworkUtils.isNetworkConnected()) { // send immediately
            sendRequest(hexString)
        } else {
            val cv = ContentValues().apply {
                put("key", "KymAnalytics")
                put("payload", hexString)
            }
            // With no writable database the payload is dropped without a trace, and insert
            // failures are only printed.
            databaseRepo.catalogHolder.databaseHelper.database?.let { dbw ->
                try {
                    dbw.insert("custom_analytics_offline", null, cv)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun sendRequest(hexString: String) {
        // The hex data contains only 0-9 and a-f, so it needs no URL encoding in the query.
        val query = "token=KYM_API_TOKEN&data=$hexString"
        // observeOn moves the blocking HTTP call in AnalyticsRequestSender onto the IO scheduler.
        // A failure is only logged, and the payload is not stored for a later retry.
        httpClient.loadConfig()
            .map(AnalyticsUrlMapper(query))
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(AnalyticsRequestSender, Consumer { e -> Logger.log("KymAnalytics", "Request failed: ${e.message}") })

    }

    internal class AnalyticsUrlMapper(private val query: String) :
        Function<KymAnalyticsConfig, URL> {
        /**
         * The query is joined with "&" when the tracking URL already has a query string. So
         * "/track" becomes "/track?token=…" and "/track?a=1" becomes "/track?a=1&token=…".
         */
        override fun apply(config: KymAnalyticsConfig): URL {
            // if url has "?" then need & instead of ? in query string
            val queryDelim = if (config.trackingUrl.contains('?')) "&" else "?"
            return URL(config.trackingUrl + queryDelim + query)
        }
    }

    internal object AnalyticsRequestSender : Consumer<URL> {
        override fun accept(url: URL) {
            val conn = url.openConnection() as HttpURLConnection
            // Reading responseCode makes the request, a GET by default, and the finally block
            // disconnects even when that read throws.
            val responseCode = try { conn.responseCode } finally { conn.disconnect() }

            // the query string carries the token and the payload, so it is left out of the log
            Logger.log("KymAnalytics", "Sent request to URL: ${url.toString().substringBefore('?')} Response Code: $responseCode")
        }
    }
}
