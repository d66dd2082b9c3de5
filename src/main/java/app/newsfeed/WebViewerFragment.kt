/*
 * Shows web content in a WebViewerLayout inside a controller. The source comes from the arguments:
 * a URL first, then inline content, then a resource id. WebViewProgressListener drives the
 * progress bar and sets the activity title as pages load. When the handle-auth flag is set,
 * DeepLinkWebViewClient catches deep links that carry a provider and starts social sign-in. The
 * subscription is kept in subscriptions until onDestroyView, and activity results go to the
 * sign-in manager. Subclasses can change URL handling, page-start behaviour and layout through the
 * open hooks.
 */
package app.newsfeed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.di.AppComponent2
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.view.WebViewerLayout
import logging.Logger
import app.social.AuthDialogHost
import app.nav.NavigationBarHost.NavigationItem
import app.catalog5.ServiceProvider
import io.reactivex.internal.functions.Functions

open class WebViewerFragment(args: Bundle?) : BaseController(args) {

    /**
     * Holds the sign-in subscriptions started by DeepLinkWebViewClient. clear() in onDestroyView
     * stops their callbacks but keeps the container usable for a later view.
     */
    private val subscriptions = io.reactivex.disposables.CompositeDisposable()
    /**
     * Read from the arguments in onCreateView and false until then. It decides which WebViewClient
     * is installed and whether activity results reach the sign-in manager.
     */
    var handleAuth = false
    var webViewerLayout: WebViewerLayout? = null

    constructor() : this(null)

    override fun onAttach(view: View) {
        // Set navigation button active
        AppComponent2.getInstance().navigationBarHost.setActiveButton(this, NavigationItem.HELP_CENTER)

        super.onAttach(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (handleAuth) {
            AppComponent2.getInstance().getSocialSigninManager().handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity?.apply {
            menuInflater?.apply {
                inflate(R.menu.pr_web_viewer, menu)
            }
        }

        // The external-open item shows only when the controller was opened with a URL argument,
        // not with content or a resource id.
        menu.findItem(R.id.menu_open_external).apply {
            isVisible = !TextUtils.isEmpty(args.getString(EXTRA_URL))
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), container, false)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        webViewerLayout = view.findViewById(R.id.webview)

        webViewerLayout?.apply {
            listener = WebViewProgressListener(progressBar, this@WebViewerFragment)
        }

        // A resource id of 0 is what loadInternalResource gets when neither a URL nor content is
        // given.
        val resId = args.getInt(EXTRA_RESOURCE_ID, 0)
        val url = args.getString(EXTRA_URL)

        Logger.log("DEBUGDEBUG", "Opening URL: $url")
        val content = args.getString(EXTRA_WEB_CONTENT)
        handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH, false)
        // titleId is used as a format string with the app name as its argument. A value of 0
        // leaves the current title in place.
        val titleId = args.getInt(EXTRA_TITLE_ID, 0)
        if (titleId != 0) {
            getActivityAsBase()?.apply {
                val title = getString(titleId, getString(R.string.app_name))
                setTitle(title)
            }
        }

        if (!TextUtils.isEmpty(url)) {
            webViewerLayout?.apply {
                loadExternalResource(url)
            }
        } else if (!TextUtils.isEmpty(content)) {
            webViewerLayout?.apply {
                loadContent(content)
            }
        } else {
            webViewerLayout?.apply {
                loadInternalResource(resId)
            }
        }

        getActivityAsBase()?.apply {
            supportActionBar?.apply {
                setHomeButtonEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        }

        // Only the deep-link client handles sign-in. The other client just forwards to the two
        // subclass hooks.
        if (handleAuth) {
            webViewerLayout?.setWebViewClient(DeepLinkWebViewClient(this))

        } else {
            webViewerLayout?.setWebViewClient(object : WebViewClient() {

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    updateNavigationButtonsState()
                }

                // Returning true stops the WebView from loading the URL. With the base hook it
                // always loads.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    return handleAdditionalParams(uri)
                }
            })
        }

        return view
    }

    /**
     * Subclass hook run for each URL the WebView is about to load. Returning true takes over that
     * navigation.
     */
    open fun handleAdditionalParams(uri: Uri): Boolean {
        return false
    }

    /**
     * Subclass hook called at each page start, but only by the client used when handleAuth is
     * false.
     */
    open fun updateNavigationButtonsState() {
    }

    override fun onDestroyView(view: View) {
        subscriptions.clear()
        super.onDestroyView(view)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            // Opens the page currently loaded, not the original argument, so the browser lands
            // where the user has navigated. If no app can open it, nothing happens, but true is
            // still returned. An empty URL falls through to super.
            R.id.menu_open_external -> {
                if (!TextUtils.isEmpty(webViewerLayout?.getUrl())) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(webViewerLayout?.getUrl())
                        })
                    } catch (ignored: ActivityNotFoundException) {
                    }
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    open fun getLayoutResId(): Int {
        return R.layout.pr_web_viewer
    }

    /**
     * After the subclass hook declines, a URL is caught only if its host and scheme match the
     * deeplink_host and scheme strings and it has a non-empty provider query. Example: such a URL
     * with provider=abc calls authorize("abc") and returns true; without provider it returns false
     * and the WebView loads it.
     */
    internal class DeepLinkWebViewClient(val fragment: WebViewerFragment) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val uri = Uri.parse(url)
            var overrided = fragment.handleAdditionalParams(uri)
            if (!overrided) {
                val uriProvider = AppComponent2.getInstance().appContext.getString(R.string.deeplink_host)
                if (uriProvider == uri.host && AppComponent2.getInstance().appContext.getString(R.string.scheme) == uri.scheme) {
                    val providerId = uri.getQueryParameter("provider")
                    if (!TextUtils.isEmpty(providerId)) {
                        fragment.subscriptions.add(
                                AppComponent2.getInstance().getSocialSigninManager().authorize(providerId!!).subscribe(
                                        PurchaseResultConsumer(this), Functions.ON_ERROR_MISSING))
                        overrided = true
                    }
                }
            }
            return overrided
        }

        /**
         * Each emitted value is treated as an AuthDialogHost and null is skipped. Authentication
         * uses the fragment's current activity, and asks for a device account only when the
         * service is not one. getService must return non-null, or the !! throws.
         */
        internal class PurchaseResultConsumer(val client: DeepLinkWebViewClient) : io.reactivex.functions.Consumer<Any> {

            @Throws(Exception::class)
            override fun accept(o: Any?) {
                val authHost = o as AuthDialogHost?
                if (authHost != null) {
                    val service = ServiceProvider.getService("ServiceLocator.getInstance()")
                    val serviceId = authHost.getId()
                    val activity = client.fragment.getActivity()
                    authHost.authenticate(activity, service!!, !service.isDeviceAccount, null,
                            PurchaseCallback(this, service, serviceId))
                }
            }
        }

    }

    /**
     * The bar is indeterminate when loading starts and switches to determinate on the first
     * progress report. It is hidden at 100 or as soon as a page title arrives.
     */
    internal class WebViewProgressListener(private val progressBar: ProgressBar?, private val fragment: WebViewerFragment) : WebViewerLayout.LoadListener {

        override fun onLoadStart() {
            progressBar?.apply {
                visibility = View.VISIBLE
                isIndeterminate = true
            }
        }

        override fun onTitleChanged(title: String) {
            fragment.getActivityAsBase()?.setTitle(title)
            progressBar?.visibility = View.GONE
        }

        override fun onProgressChanged(progress: Int) {
            progressBar?.apply {
                if (isIndeterminate) {
                    isIndeterminate = false
                }

                setProgress(progress)
                if (progress == 100) {
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * Argument keys read in onCreateView; only the URL key is visible outside the class.
     */
    companion object {

        const val EXTRA_URL = "WEB_URL"
        private const val EXTRA_WEB_CONTENT = "WEB_CONTENT"
        private const val EXTRA_RESOURCE_ID = "WEB_RESOURCE_ID"
        private const val EXTRA_HANDLE_AUTH = "HANDLE_AUTH"
        private const val EXTRA_TITLE_ID = "WEB_TITLE_ID"
    }
}
