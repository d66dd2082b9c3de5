/*
 * Sends read-article statistics as a JSON POST to the active service's ReadArticles/Add endpoint.
 * postStatistics runs a chain of guards (non-empty JSON, an active and reachable service, a
 * non-empty auth token and a non-empty built URL) and returns false at the first one that fails.
 * It then opens a connection through createConnection, writes the body and reports success only on
 * a 204 response. createConnection only configures the request; the network exchange happens when
 * the body is written and the response code is read.
 */
package app.api

import android.text.TextUtils
import app.di.AppComponent2
import app.service.ServiceReachabilityManager
import app.url.UrlBuilder
import com.evsanor.pressreader.android.core.net.AuthService
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.net.URL
import java.util.Locale

class ReadArticlesClient(val reachability: ServiceReachabilityManager) {

    /**
     * Builds a JSON POST with caching off, gzip/deflate accepted, the device's user agent and
     * 30-second connect and read timeouts; a malformed string throws from URL before any
     * connection exists.
     */
    @Throws(IOException::class)
    fun createConnection(strUrl: String): HttpURLConnection {
        val url = URL(strUrl)
        val conn = url.openConnection() as HttpURLConnection
        conn.useCaches = false
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Accept-Encoding", "gzip, deflate")
        conn.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01")
        conn.setRequestProperty("Accept-Language", com.evsanor.pressreader.android.core.net.HeaderUtils.formatLocale(Locale.getDefault()))
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("User-Agent", AppComponent2.getInstance().deviceIdProvider.userAgent)
        conn.connectTimeout = 30000
        conn.readTimeout = 30000
        return conn
    }

    fun postStatistics(json: String): Boolean {
        if (TextUtils.isEmpty(json)) {
            return false
        }
        val service = AppComponent2.getInstance().getActiveService() ?: return false
        if (!reachability.isReachable(service)) {
            return false
        }
        val token = try {
            AuthService.getToken(service)
        } catch (ignored: AuthService.TokenRetrievalException) {
            return false
        }
        if (TextUtils.isEmpty(token)) {
            return false
        }
        val uri = UrlBuilder.buildUrl(service, token, "ReadArticles/Add")
        if (TextUtils.isEmpty(uri)) {
            return false
        }
        var isResultOk = false
        var conn: HttpURLConnection? = null
        try {
            conn = createConnection(uri)
            // use closes the writer, flushing the whole UTF-8 body, before responseCode is read.
            OutputStreamWriter(conn.outputStream, "UTF-8").use { wr -> wr.write(json) }

            // Only 204 No Content counts as success, so even a 200 response yields false.
            isResultOk = conn.responseCode == HttpURLConnection.HTTP_NO_CONTENT
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: ProtocolException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Runs on both success and failure; conn is still null here if createConnection threw.
            conn?.disconnect()
        }

        return isResultOk
    }
}
