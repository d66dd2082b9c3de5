/*
 * Shows a URL from the arguments in an embedded web viewer and picks its layout from flags in that
 * URL's query. onCreateView binds the views, reads the view mode, starts loading and then sizes
 * the control panel or web container. Links the viewer does not handle itself are opened in
 * another activity and this controller is closed. kymWebViewer is only set in onCreateView, so the
 * other overrides depend on that having run first.
 */
package com.evsanor.pressreader.android.oem.viewcontroller.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.DimensionUtils
import app.newsfeed.WebViewerFragment
import com.evsanor.lnc.android.R
import logging.Logger
import ui.ToolbarUtils

class KymWebViewerViewController(arguments: Bundle?) : WebViewerFragment(arguments) {
    /**
     * Accessing this before onCreateView assigns it throws.
     */
    lateinit var kymWebViewer: KyMWebViewerLayout
    /**
     * Set from the start URL in onCreateView and passed on to the viewer with each link it is
     * asked to handle.
     */
    var viewMode: ViewMode? = null
    private var buttonBack: View? = null
    private var buttonForward: View? = null

    override fun getLayoutResId(): Int =
        R.layout.kym_web_viewer

    enum class ViewMode {
        FULLSCREEN,
        SMALL,
        KEEP
    }

    private fun openPageInBrowser() {
        val uri = Uri.parse(kymWebViewer.url)
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    /**
     * The first query parameter whose value parses to the integer 1 and whose name is known
     * decides the mode. For example, "?keep=0&smallview=1" gives SMALL.
     */
    private fun readViewMode(url: String): ViewMode {
        val uri = Uri.parse(url)
        // Opaque URIs such as "mailto:" carry no query to read.
        if (uri.isOpaque) return ViewMode.KEEP

        uri.queryParameterNames.forEach { parameterName ->
            uri.getQueryParameter(parameterName)?.toIntOrNull()?.takeIf { it == 1 }?.run {
                // This return leaves readViewMode. An unknown name jumps out of run only, so the
                // loop moves on to the next parameter.
                return when (parameterName) {
                    "smallview" -> ViewMode.SMALL
                    "keep" -> ViewMode.KEEP
                    "fullscreen" -> ViewMode.FULLSCREEN
                    else -> return@run
                }
            }
        }

        return ViewMode.KEEP
    }

    override fun handleAdditionalParams(uri: Uri): Boolean {
        Logger.debug("DEBUGDEBUG", "handleAdditionalParams: $uri")
        // A non-null answer from the viewer is returned as is; null means the link was not handled
        // here.
        kymWebViewer.handleUriParams(viewMode, uri, calledFromController = true)?.let { return it }
        Logger.debug("DEBUGDEBUG", "opening: $uri")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            // Runs only if startActivity did not throw; either way true is returned.
            router.popCurrentController()
        } catch (e: Exception) {
            Logger.error("KymWebViewerViewController", e)
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedViewState)
        val controlPanel: View = view.findViewById(R.id.control_panel)
        kymWebViewer = view.findViewById(R.id.webview)
        // Tapping the area around the web view acts like the close button.
        view.findViewById<View>(R.id.kym_web_viewer_container)
            .setOnClickListener { router.handleBack() }
        view.findViewById<View>(R.id.button_close).setOnClickListener { router.handleBack() }
        buttonBack = view.findViewById<View>(R.id.button_back)
        buttonBack?.setOnClickListener {
                if (kymWebViewer.canGoBack()) {
                    kymWebViewer.goBack()
                }
        }
        buttonForward = view.findViewById(R.id.button_forward)
        buttonForward?.setOnClickListener {
                if (kymWebViewer.canGoForward()) {
                    kymWebViewer.goForward()
                }
        }
        // Hidden first, and every branch of the when below makes it visible again.
        controlPanel.visibility = View.GONE
        updateNavigationButtonsState()
        // A missing URL becomes "", which is neither opaque nor has a query, so the mode is KEEP.
        val url = args.getString(EXTRA_URL).orEmpty()
        viewMode = readViewMode(url)
        kymWebViewer.loadExternalResource(url)
        when (viewMode) {
            KymWebViewerViewController.ViewMode.FULLSCREEN -> {
                controlPanel.visibility = View.VISIBLE
            }
            KymWebViewerViewController.ViewMode.SMALL -> {
                controlPanel.visibility = View.VISIBLE
                // On tablets only, the container becomes a 600dp square centred by tying all four
                // edges to the parent. Close stays visible and back and forward are hidden. Phones
                // keep the layout file's sizes.
                if (DimensionUtils.isTablet) {
                    val size = DimensionUtils.dpToPx(600)
                    val params = ConstraintLayout.LayoutParams(size, size)
                    params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    view.findViewById<View>(R.id.web_view_container).layoutParams = params
                    controlPanel.visibility = View.VISIBLE
                    view.findViewById<View>(R.id.button_close)?.let {
                        ToolbarUtils.setVisible(it, true)
                    }
                    buttonBack?.let { ToolbarUtils.setVisible(it, false) }
                    buttonForward?.let { ToolbarUtils.setVisible(it, false) }
                }
            }
            else -> {
                controlPanel.visibility = View.VISIBLE
            }
        }
        return view
    }

    /**
     * Each button is fully opaque when its direction can be navigated and half transparent
     * otherwise.
     */
    override fun updateNavigationButtonsState() {
        buttonForward?.alpha = if (kymWebViewer.canGoForward()) 1f else 0.5f
        buttonBack?.alpha = if (!kymWebViewer.canGoBack()) 0.5f else 1f
    }
}
