/*
 * Adds device, app and issue details to web links, either as query parameters on a rich media URL
 * or as path segments in a generated web content URL. The OS version, package name, locale and app
 * version are read once when the extender is built and shared by both methods. Screen size is
 * worked out again on each call.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Context
import android.net.Uri
import android.os.Build
import app.analytics.DimensionUtils
import app.service.ServiceRepository
import app.text.links.LinkExtender
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.view.ValueSequence
import lanteno.TokenSigner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class KymWebLinkExtender(
        private val context: Context,
        private val appToken: TokenSigner,
        private val serviceManager: ServiceRepository
) : LinkExtender {
    /**
     * Read once at construction, so a locale change while the app runs is not picked up by later
     * links.
     */
    private val androidVersion = Build.VERSION.RELEASE
    private val packageName = context.packageName
    private val locale: String = Locale.getDefault().toString()
    private val appVersionName = context.packageManager.getPackageInfo(packageName, 0).versionName

    // Screen size in density-independent pixels, formatted as "WIDTHxHEIGHT"
    private fun getDimension(context: Context) = DimensionUtils.getDisplaySize(context).run {
        (x / DimensionUtils.density).toInt().toString() + "x" + (y / DimensionUtils.density).toInt().toString()
    }

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        // Plain substring test, so any URL holding the text "param=1" anywhere is extended and
        // every other URL is returned unchanged.
        if (!url.contains("param=1")) return url

        val builder = Uri.parse(url).buildUpon()
        builder.appendQueryParameter("OS", OS_ANDROID)
        builder.appendQueryParameter("OSVersion", androidVersion)
        builder.appendQueryParameter("appID", packageName)
        builder.appendQueryParameter("webviewName", "reading")
        builder.appendQueryParameter("locale", locale)
        // Pixels are divided by density and truncated, e.g. 1080x1920 at density 2.625 gives
        // "411x731".
        builder.appendQueryParameter("dimension", getDimension(context))
        builder.appendQueryParameter("appToken", appToken.signOperation(TokenSigner.OperationType.WEBVIEW))

        // Locale.US keeps the eight digits ASCII whatever the default locale is.
        val dateformat = SimpleDateFormat("yyyyMMdd", Locale.US)
        builder.appendQueryParameter("issueDate", dateformat.format(issueDate))

        builder.appendQueryParameter("cid", cid)
        return builder.build().toString()
    }

    fun webContentUrl(pageName: ValueSequence, newspaper: CatalogItem?, width: Int? = null): String {
        val service = serviceManager.defaultService

        // Empty for a device account; with no default service the safe call yields null and
        // toString() writes the text "null".
        val deviceId = if (service?.isDeviceAccount == true) "" else service?.updatedAt.toString()

        // Every value is followed by "/", so an empty value leaves an empty segment and later
        // values keep their positions.
        return buildString {
            append("https://www.newsstand.example/apphtml/htmlview/")
            append("${pageName.value}/")
            append("$locale/")
            // A given width in pixels becomes dp alone, e.g. 1200 at density 2.0 gives "600";
            // without a width the full "WIDTHxHEIGHT" screen size is used.
            append("${(width?.let { (it / DimensionUtils.density) }?.toInt()?.toString()
                    ?: getDimension(context))}/")
            append("${OS_ANDROID}/")
            append("$androidVersion/")
            append("$packageName/")
            append("$appVersionName/")
            append("$deviceId/")
            append("${newspaper?.issueDate?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) } ?: ""}/")
            // Falls back from id to alternateId, then to an empty segment.
            append("${newspaper?.id ?: newspaper?.alternateId ?: ""}/")
            append("${newspaper?.title.orEmpty()}/")
        }
    }

    companion object {
        /**
         * The same code is used in the query parameter and in the path segment.
         */
        const val OS_ANDROID = "1"
    }
}
