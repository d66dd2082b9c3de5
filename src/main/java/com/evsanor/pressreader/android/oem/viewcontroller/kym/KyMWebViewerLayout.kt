/*
 * Shows server-supplied HTML in a web view whose height is set from the same JSON reply, and
 * caches each reply on disk under its page name. loadPageContent is the entry point: it picks a
 * URL from the link extender, then loadWebContentData fetches and parses it on the io thread and
 * shows it on the main thread. On a connect failure or timeout it falls back to readFromCache
 * instead. Taps inside the page go through handleUriParams: kym/cmd schemes run commands,
 * fullscreen/smallview flags push a controller, and anything unmatched is opened externally. All
 * background work sits in one CompositeDisposable, which is cleared on detach.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bluelinelabs.conductor.Router
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.view.ValueSequence
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import display.bottomInset
import display.toPixels
import io.reactivex.disposables.CompositeDisposable
import util.FileUtil
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as ContentAdapterFactory
import app.di.AppComponent2 as ServiceLocator
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.nav.NavigationHost
import app.nav.ViewNavigator
import app.newsfeed.WebViewerFragment
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import app.service.StorageUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Date
import java.util.concurrent.Callable

class KyMWebViewerLayout : WebViewerLayout {

    /**
     * Time in epoch milliseconds of the last loadPageContent call that passed the throttle.
     */
    private var lastLoadTime: Long = 0
    private val compositeDisposable = CompositeDisposable()
    /**
     * Lazily resolved. It is null when the context is not a NavigationHost, and then the purchase,
     * buy, back and controller-push actions do nothing.
     */
    private val dialogRouter: Router? by lazy { (context as? NavigationHost)?.router }

    private val pageController: ViewNavigator by lazy { ServiceLocator.getInstance().pageController }

    /**
     * Built with the Kotlin reflection adapter factory, so the data classes at the end of this
     * class map to and from JSON by their constructor properties.
     */
    private val moshi: Moshi
    private val adapterCachedContent: JsonAdapter<CachedContent>
    private val adapterWebContent: JsonAdapter<WebContent>

    // region constants
    companion object {
        // Milliseconds, applied to both the connect and the read phase of the fetch.
        const val REQUEST_TIMEOUT: Int = 5000
        const val RELOAD_MINIMUM_DELAY: Int = 2000
        // 172800000 ms is 48 hours; cached replies older than this are ignored.
        const val CACHE_EXPIRATION_PERIOD: Int = 172800000
        const val CACHE_DIRECTORY: String = "WebContent"
    }
// endregion

    constructor(context: Context) : super(context) {
        moshi = Moshi.Builder().run {
            add(ContentAdapterFactory())
            build()
        }
        adapterCachedContent = moshi.adapter(CachedContent::class.java)
        adapterWebContent = moshi.adapter(WebContent::class.java)
        // Non-primary partner builds start GONE, which also makes every loadPageContent call
        // return early.
        visibility = if (ServiceLocator.getInstance().config.appBuild.isPrimaryPartnerApp) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        moshi = Moshi.Builder().run {
            add(ContentAdapterFactory())
            build()
        }
        adapterCachedContent = moshi.adapter(CachedContent::class.java)
        adapterWebContent = moshi.adapter(WebContent::class.java)
        visibility = if (ServiceLocator.getInstance().config.appBuild.isPrimaryPartnerApp) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        moshi = Moshi.Builder().run {
            add(ContentAdapterFactory())
            build()
        }
        adapterCachedContent = moshi.adapter(CachedContent::class.java)
        adapterWebContent = moshi.adapter(WebContent::class.java)
        visibility = if (ServiceLocator.getInstance().config.appBuild.isPrimaryPartnerApp) View.VISIBLE else View.GONE
    }


    /**
     * Blocking, so it is only called from the io scheduler. Lines are joined with '\n' and no
     * trailing newline is added, so a body "a\r\nb\n" becomes "a\nb". HttpURLConnection throws
     * IOException from inputStream for error statuses, and the caller handles that.
     */
    @Throws(IOException::class)
    private fun loadDataFromUrl(url: String): String {
        val urlConnection = URL(url).openConnection() as HttpURLConnection
        val sb = StringBuilder()

        urlConnection.connectTimeout = REQUEST_TIMEOUT
        urlConnection.readTimeout = REQUEST_TIMEOUT

        val stream = urlConnection.inputStream
        val reader = InputStreamReader(stream)
        val buffer = BufferedReader(reader)
        try {
            do {
                val s = buffer.readLine() ?: break

                // Adds the separator only between lines, so the result never starts with a
                // newline.
                if (sb.isNotEmpty()) {
                    sb.append('\n')
                }
                sb.append(s)
            } while (true)
        } finally {
            buffer.close()
            reader.close()
        }
        return sb.toString()
    }

    private fun loadWebContentData(url: String, pageName: ValueSequence) {
        compositeDisposable.add(
            Single.fromCallable(Callable { loadDataFromUrl(url) })
                .subscribeOn(Schedulers.io())
                .doOnError {
                    // doOnError runs on the io thread, so the height change is posted to the UI
                    // thread. Only ConnectException and SocketTimeoutException try the cache; any
                    // other fetch error collapses the view to zero height.
                    when (it) {
                        is ConnectException,
                        is SocketTimeoutException ->
                            readFromCache(pageName, url)
                        else -> post { layoutParams.height = 0 }
                    }
                }
                .map {
                    Logger.debug("KYM WEB VIEW", "$url\n$it")
                    // Parsing and the cache write both happen on the io thread, before the switch
                    // to main. A reply that fails to parse is never written to the cache.
                    adapterWebContent.fromJson(it)?.apply {
                        writeToCache(this, pageName, url)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map { showWebContent(it!!) }
                .subscribe({ }, { })
        )
    }

    private fun processCommand(uri: Uri, mode: KymWebViewerViewController.ViewMode?) {
        // cid falls back to maincid. order is true only for the exact value "1", and date defaults
        // to an empty string.
        val cid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
        val order = (uri.getQueryParameter("order") ?: "0") == "1"
        val date = uri.getQueryParameter("date") ?: ""

        when (uri.host) {
            "height" -> {

                // A missing or non-numeric height counts as 0.
                val height = uri.getQueryParameter("height")?.toIntOrNull() ?: 0

                when (mode) {
                    KymWebViewerViewController.ViewMode.SMALL,
                    KymWebViewerViewController.ViewMode.FULLSCREEN -> {
                        if (0 == height) {
                            dialogRouter?.handleBack()
                        }
                    }
                    else -> {
                        setHeight(height)
                    }
                }
            }

            "purchase" -> {
                // "purchase" passes the order flag from the query, while "buy" always passes true.
                dialogRouter?.let {
                    pageController.openOrderDialog(
                        router = it,
                        issueId = cid,
                        mainIssueId = null,
                        date = date,
                        order = order,
                        rating = -1
                    )
                }
            }

            "buy" -> {
                dialogRouter?.let {
                    pageController.openOrderDialog(
                        router = it,
                        issueId = cid,
                        mainIssueId = null,
                        date = date,
                        order = true,
                        rating = -1
                    )
                }
            }
        }
    }

    /**
     * Reads the file named pageName.value. For example, a reply modified 50 hours ago is 180000000
     * ms old, which exceeds 172800000, so it is rejected. For the ORDER page the stored URL must
     * also equal the requested one.
     */
    private fun readFromCache(pageName: ValueSequence, url: String) {
        compositeDisposable.add(
            Observable.fromCallable<WebContent>(Callable {

                File(StorageUtils.getCacheSubdir(CACHE_DIRECTORY), pageName.value).let { file ->
                    if (file.exists()) {
                        adapterCachedContent.fromJson(FileUtil.readStream(FileInputStream(file)).toString())?.let {
                            if (Date().time - it.modified < CACHE_EXPIRATION_PERIOD &&
                                (pageName != ValueSequence.ORDER || url == it.url)
                            ) {
                                return@Callable it.data
                            }
                        }
                    }
                }
                // The fallback has height 0, so showing it collapses the view.
                return@Callable WebContent(0, "<HTML></HTML>")
            })
                .subscribeOn(Schedulers.io())
                .doOnError {
                    // A failure while reading or parsing the file also collapses the view. The
                    // change is posted because this runs on the io thread.
                    post { layoutParams.height = 0 }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    showWebContent(it)
                }

                .subscribe({ }, { })
        )
    }

    /**
     * The height is in units that toPixels converts. When the params are AppBarLayout ones, the
     * bottom margin is set to the bottom inset as well.
     */
    private fun setHeight(height: Int) {

        val lp: ViewGroup.LayoutParams = layoutParams.apply {
            this.height = height.toPixels()
        }

        (lp as? AppBarLayout.LayoutParams)?.let {
            it.bottomMargin = bottomInset(context)
        }

        // Assigning layoutParams again is what makes the view re-lay out with the new size.
        layoutParams = lp
    }

    private fun showWebContent(content: WebContent) {
        loadDataWithBaseURL("", content.html, "text/html", "UTF-8", "")
        setHeight(content.height)
    }

    /**
     * Overwrites the single file for this page name, stamping it with the current time and the
     * source URL.
     */
    private fun writeToCache(content: WebContent, pageName: ValueSequence, url: String) {
        val jsonPayload = adapterCachedContent.toJson(CachedContent(content, Date().time, url))
        File(StorageUtils.getCacheSubdir(CACHE_DIRECTORY), pageName.value).let {
            FileUtil.writeString(jsonPayload.toString(), it)
        }
    }

    /**
     * Returns true when the URI was handled here, false when the web view should load it itself,
     * and null when nothing matched. Opaque URIs such as mailto:x return null at once.
     */
    fun handleUriParams(viewMode: KymWebViewerViewController.ViewMode?, uri: Uri, calledFromController: Boolean = false): Boolean? {

        if (uri.isOpaque) {
            return null
        }

        uri.run {
            when {
                scheme == "kym" || scheme == "cmd" -> {
                    processCommand(uri, viewMode)
                    return true
                }

                else -> {
                    // Parameters are checked in order, and the first one whose value is 1 and
                    // whose name is known decides the result. For example, ?a=2&fullscreen=1 skips
                    // a and takes the fullscreen branch.
                    uri.queryParameterNames.forEach { qName ->

                        val qValue: Int = uri.getQueryParameter(qName)?.toIntOrNull() ?: return@forEach

                        when (qValue) {
                            1 -> { // 1 / true
                                when (qName) {
                                    "fullscreen" -> {
                                        // If the view is already fullscreen it returns false, so
                                        // the page loads in place. Otherwise the current
                                        // controller is popped first when called from a
                                        // controller, so the new one replaces it. The result is
                                        // true even when there is no router.
                                        if (viewMode != KymWebViewerViewController.ViewMode.FULLSCREEN) {
                                            dialogRouter?.let {
                                                if (calledFromController) {
                                                    it.popCurrentController()
                                                }
                                                pageController.pushContentController(
                                                    it,
                                                    Bundle().apply { putString(WebViewerFragment.EXTRA_URL, uri.toString()) }
                                                )
                                            }
                                            return true
                                        } else {
                                            return false
                                        }
                                    }

                                    "keep" -> {
                                        // keep=1 makes the web view load the URL in place.
                                        return false
                                    }

                                    "smallview" -> {
                                        if (viewMode != KymWebViewerViewController.ViewMode.SMALL) {
                                            dialogRouter?.let {
                                                if (calledFromController) {
                                                    it.popCurrentController()
                                                }
                                                pageController.pushContentController(
                                                    it,
                                                    Bundle().apply { putString(WebViewerFragment.EXTRA_URL, uri.toString()) }
                                                )
                                            }
                                            return true
                                        } else {
                                            return false
                                        }
                                    }

                                    else -> {
                                        return@forEach
                                    }
                                }
                            }

                            else -> {
                                return@forEach
                            }
                        }
                    }
                }
            }
            // Reached when the scheme is not a command and no flag matched.
            return null
        }
    }

    /**
     * The timestamp is updated before loading, so a failed load still blocks calls for the next
     * 2000 ms. The link extender is cast to KymWebLinkExtender, and only PAGE_0 and PAGE_N1 pass
     * the index to it.
     */
    override fun loadPageContent(pageName: ValueSequence, catalogItem: CatalogItem?, index: Int) {

        if (View.VISIBLE != visibility) {
            return
        }

        if (Date().time - lastLoadTime < RELOAD_MINIMUM_DELAY) {
            return
        }
        lastLoadTime = Date().time

        setBackgroundColor(Color.TRANSPARENT)

        (ServiceLocator.getInstance().webLinkExtender as KymWebLinkExtender).run {
            loadWebContentData(
                when (pageName) {
                    ValueSequence.PAGE_0,
                    ValueSequence.PAGE_N1 -> webContentUrl(pageName, catalogItem, index)

                    else -> webContentUrl(pageName, catalogItem)
                },
                pageName
            )
        }

        // The client is replaced on each load that passes the throttle.
        webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                Logger.debug("DEBUGDEBUG", "shouldOverrideUrlLoading: $url")

                Uri.parse(url).let { uri ->

                    handleUriParams(KymWebViewerViewController.ViewMode.KEEP, uri).run {
                        when (this) {
                            is Boolean -> return this
                            else -> {
                            }
                        }
                    }


                    // Unmatched links open in another activity via ACTION_VIEW. Any failure, such
                    // as no handler or a non-Activity context, is only logged, and the result is
                    // true so the web view never loads the link.
                    try {
                        (context as Activity).startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                uri
                            )
                        )
                    } catch (e: Exception) {
                        Logger.error("KyMWebViewerLayout", e)
                    }
                    return true
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes pending work but keeps the container usable for later loads.
        compositeDisposable.clear()
    }

    /*
     * Lets the parent intercept touch events again before the web view handles them.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }

    /**
     * Shape of the fetched JSON: height is in the units setHeight converts, and html is loaded as
     * is.
     */
    data class WebContent(
        val height: Int,
        val html: String
    )

    /**
     * Disk record: modified is in epoch milliseconds and is used for the 48-hour check, and url is
     * used for the ORDER page check.
     */
    data class CachedContent(
        val data: WebContent,
        val modified: Long,
        val url: String
    )
}
