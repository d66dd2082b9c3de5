/*
 * A Glide DataFetcher that downloads an image body over HttpURLConnection for the URL emitted by
 * the model's Rx source. loadData opens and checks the connection inside map and passes the
 * outcome to FetchCallbackAdapter, which calls Glide's onDataReady or onLoadFailed. The connection
 * and stream fields are set inside map so that cleanup can disconnect and close them later. cancel
 * sets a flag and disposes the subscription, and cleanup disposes, disconnects and closes in that
 * order.
 */
package app.urlload

import android.text.TextUtils
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import com.bumptech.glide.util.ContentLengthInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class RxUrlFetcher(private val dataSource: RxUrlLoadModel) : DataFetcher<InputStream> {
    private var stream: InputStream? = null
    private var connection: HttpURLConnection? = null
    private var disposable: Disposable? = null
    /**
     * Read once in loadData, after connect() and before the response code is checked; once set, it
     * stays true.
     */
    private var cancelled: Boolean = false

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    /**
     * Disposing first stops a pending emission from reaching the callback before the connection
     * and stream are released; a close error is swallowed because the data is no longer needed.
     */
    override fun cleanup() {
        disposable?.dispose()
        connection?.disconnect()
        connection = null
        stream?.also {
            try {
                it.close()
            } catch (e: IOException) {
                // Ignored
            }
        }
        stream = null
    }

    override fun cancel() {
        cancelled = true
        disposable?.dispose()
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        disposable = dataSource.source
                .map { url: String ->
                    val url = URL(url)
                    val connection = url.openConnection() as HttpURLConnection
                    this.connection = connection
                    // Both timeouts are in milliseconds, so 30 seconds each to connect and to
                    // read.
                    connection.connectTimeout = 30000
                    connection.readTimeout = 30000
                    connection.useCaches = false
                    connection.doInput = true
                    connection.instanceFollowRedirects = true
                    connection.connect()
                    stream = connection.inputStream
                    var result: InputStream? = null
                    // A cancelled load leaves result null, and RxJava 2 rejects a null from map,
                    // so it ends in the adapter's failure branch.
                    if (!cancelled) {
                        val responseCode = connection.responseCode
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // Without a content encoding, the header length describes the body
                            // bytes, so the stream is wrapped in ContentLengthInputStream to check
                            // the bytes read against it; an encoded body's length would not match,
                            // so the raw stream is returned.
                            if (TextUtils.isEmpty(connection.getContentEncoding())) {
                                val contentLength = connection.getContentLength()
                                val inputStream = connection.inputStream
                                result = ContentLengthInputStream.obtain(inputStream, contentLength.toLong())
                            } else {
                                result = connection.inputStream
                            }
                        } else {
                            // Any code other than 200 becomes an HttpException carrying the
                            // response message and code, which reaches the adapter as an error.
                            throw HttpException(connection.responseMessage, responseCode, null)
                        }
                    }
                    result
                }
                .subscribe(FetchCallbackAdapter(callback))
    }

    /**
     * A non-null stream goes to onDataReady; otherwise the throwable is wrapped in a new Exception
     * for onLoadFailed.
     */
    private class FetchCallbackAdapter(private val callback: DataFetcher.DataCallback<in InputStream>) : BiConsumer<InputStream?, Throwable?> {

        override fun accept(t: InputStream?, throwable: Throwable?) {
            if (t != null) {
                callback.onDataReady(t)
            } else {
                callback.onLoadFailed(Exception(throwable))
            }
        }
    }
}
