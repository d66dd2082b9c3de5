/*
 * Runs a reader screen for one library document: it finds the item from the launching intent or
 * saved state, shows its pages in a single- or double-page render view, and wraps them in
 * toolbars, page sliders and a download progress bar. onCreate builds the views, then
 * setupRenderView, then loadPageLayout, which loads pages off the main thread and picks the layout
 * from orientation and page sizes. Control hiding uses two runnables on the shared main handler;
 * touches, page changes and slider state post or cancel them. onResume subscribes to toolbar and
 * download events and onPause drops them. finish, onDestroy and load failures all end in
 * releaseResources, which closes the PDF controller.
 */
package com.evsanor.pressreader.android.documents

import app.newspaper.ReaderActivity
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.newspaperview.PageDisplay
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderCompact
import com.evsanor.pressreader.android.pageslider.PageSliderView
import app.analytics.DimensionUtils
import io.reactivex.disposables.CompositeDisposable
import app.mylibrary.document.MyLibraryDocument as MyLibraryDocumentItem
import app.mylibrary.document.PagesCallable
import download.DownloadManager
import app.odyssey.Odyssey
import ep.odyssey.PdfDocument
import app.bus.EventBus
import app.events.LibraryItemEvent
import app.events.LibraryItemState
import app.events.ToolbarButton
import io.reactivex.functions.Consumer
import issue.open.MyLibraryGroupItem as LibraryGroupItem
import groups.ValueSequence
import keycodes.KeyCodes
import app.article.Article
import app.article.ArticleIssue
import app.article.LinkParser
import app.article.ReaderPage
import listeners.LibraryGroupListener
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import app.nav.NavigationHost
import io.reactivex.internal.operators.single.SingleFromCallable
import reader.listeners.CancelDialogListener
import reader.DownloadStateRunnable
import reader.listeners.ExitDialogListener
import reader.listeners.PageSelectListener
import reader.listeners.PageSliderHider
import io.reactivex.schedulers.Schedulers
import app.di.AppComponent2 as ServiceLocator
import app.service.StorageUtils
import records.ItemStatusUpdater
import app.messages.NewspaperHelper
import app.toc.TocPopup
import tocitems.TocLibraryItem
import ui.ChannelHeaderViewHolder
import app.newsfeed.BaseController
import controllers.EmptyController as NewsfeedController
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import android.annotation.TargetApi
import android.app.Dialog
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewSwitcher
import java.io.File

class DocumentReaderActivity : ReaderActivity(), NavigationHost {
    private val mUserSettings = ServiceLocator.getInstance().userSettings
    private val analyticsTracker = ServiceLocator.getInstance().analyticsTracker
    private val myLibrary = ServiceLocator.getInstance().getLibraryProvider()
    /**
     * Overwritten in onCreate with the item's lastPageIndex, then kept in step by onPageChanged.
     * The idle check, the storage listener and both page-mode switches read it.
     */
    private var currentPageIndex = 1
    /**
     * Passed to the ValueSequence started in onResume. Each group change refreshes the download
     * progress bar unless the activity is finishing.
     */
    private val libraryGroupListener: LibraryGroupListener = object : LibraryGroupListener {
        private var libraryGroupItem: LibraryGroupItem? = null
        override fun onLibraryGroupChanged() {
            if (isFinishing) {
                return
            }
            updateDownloadProgress()
        }

        // Builds the group item from mItem on first use and caches it, so each later call hands
        // back the same object.
        override fun getMyLibraryGroupItem(): LibraryGroupItem {
            if (libraryGroupItem == null && mItem != null) {
                libraryGroupItem = LibraryGroupItem(mItem)
            }
            return libraryGroupItem!!
        }
    }
    /**
     * Posted with a 3000 ms delay by setControlsVisible on tablets and by onPageChanged. It is
     * cancelled on every touch, and it hides only while the action bar is showing and
     * shouldAutoHide allows it.
     */
    private val hideControlsRunnable = Runnable {
        if (isFinishing) {
            return@Runnable
        }
        val b = supportActionBar
        if (b != null && b.isShowing && shouldAutoHide()) {
            hideControls()
        }
    }
    /**
     * Posted 2000 ms after each successful page layout load. It does nothing once a touch has
     * landed near the top edge, and nothing while the PDF controller has no page at
     * currentPageIndex.
     */
    private val idleRunnable = Runnable {
        if (isFinishing || !touchAllowsAutoHide) {
            return@Runnable
        }
        if (pdfController != null) {
            val page = pdfController!!.getPage(currentPageIndex, false)
            if (page == null) {
                return@Runnable
            }
        }
        if (shouldAutoHide()) {
            hideControls()
        }
    }
    /**
     * Only dispatchTouchEvent writes this field, and only to set it false. After the first touch
     * in the top band, idleRunnable therefore no longer hides the controls.
     */
    private var touchAllowsAutoHide = true
    /**
     * releaseResources clears disposables and pageDisposables. pageDisposables holds the page
     * layout loads so that a load still running cannot touch a released activity.
     */
    private val disposables = CompositeDisposable()
    private val pageDisposables = CompositeDisposable()
    /**
     * Holds the event bus subscriptions from onResume until the next onPause clears them.
     */
    private val resumeDisposables = CompositeDisposable()
    /**
     * Lets loadPageLayout run updateViewForOrientation only after the first successful load, not
     * again when a download event reloads the layout.
     */
    private var firstLoad = true
    /**
     * Added in onResume and removed in onPause. storageCheckRunning stops a second call from
     * entering while one is being handled.
     */
    private val connectivityListener: StorageUtils.StorageStateListener = object : StorageUtils.StorageStateListener {
        override fun onChanged(isAvailable: Boolean, isWritable: Boolean) {
            if (storageCheckRunning || isFinishing) {
                return
            }
            storageCheckRunning = true
            // For a non-local item on unavailable storage the storage error is shown, and
            // cancelling the dialog finishes the activity. Otherwise, an open error dialog is
            // dismissed and the current page is set again.
            if (!mItem.isLocal && !isAvailable) {
                // runOnUiThread makes sure the dialog is created and shown on the main thread,
                // whichever thread reported the storage change.
                runOnUiThread(Runnable {
                    // The dialog is built once and kept in errorDialog. Later reports of
                    // unavailable storage show that same dialog again.
                    if (errorDialog == null) {
                        val builder = androidx.appcompat.app.AlertDialog.Builder(this@DocumentReaderActivity)
                        builder.setTitle(R.string.error_dialog_title)
                        builder.setMessage(R.string.error_storage_not_available)
                        builder.P.mCancelable = true
                        builder.P.mOnCancelListener = object : DialogInterface.OnCancelListener {
                            override fun onCancel(dialog: DialogInterface) {
                                if (!isFinishing) {
                                    dialog.dismiss()
                                    finish()
                                }
                            }
                        }
                        errorDialog = builder.show()
                    } else {
                        errorDialog!!.show()
                    }
                })
            } else if (errorDialog != null) {
                // Once storage is back, the page is set again so the render view can draw pages
                // that failed while storage was missing.
                errorDialog!!.dismiss()
                if (renderView != null) {
                    renderView!!.setCurrentPage(mItem.articleIssue.pageAt(currentPageIndex))
                }
            }
            storageCheckRunning = false
        }
    }
    /**
     * Created fresh in each onResume, then stopped and dropped in onPause.
     */
    private var libraryGroupController: ValueSequence? = null
    /**
     * Makes setupRenderView give the PDF controller to both switcher children on the first call
     * only.
     */
    private var renderViewsAttached = false
    private var router: Router? = null

    @JvmField
    var toolbar: Toolbar? = null
    /**
     * Set in onCreate from the "issue_id" extra, or from the saved "current_issue_id" when there
     * are no extras. If neither resolves, the activity finishes before any other method reads it.
     */
    private lateinit var mItem: MyLibraryDocumentItem
    var loadingView: View? = null
    var renderView: BaseRenderView? = null
        private set
    private var viewSwitcher: ViewSwitcher? = null
    private var pdfController: Odyssey? = null
    @JvmField var pageSlider: PageSliderView? = null
    @JvmField var pageSliderCompact: PageSliderCompact? = null
    var downloadProgress: ProgressBar? = null
        private set
    @JvmField
    var pageToolbar: PageViewToolbar? = null
    /**
     * Computed in loadPageLayout from the view and page sizes. It only counts in landscape, where
     * updateViewForOrientation consults it.
     */
    private var preferDoublePage = false
    private var rightToLeft = false
    private var errorDialog: Dialog? = null
    private var storageCheckRunning = false
    private var documentTitle: String? = null

    /**
     * Takes the render state before moving to the item's lastPageIndex, then restores it on the
     * view afterwards. A view that holds no state is just set to that page.
     */
    fun reloadCurrentPage() {
        val state = if (renderView != null && renderView!!.hasState()) renderView?.renderViewState else null
        renderView?.setCurrentPage(mItem.articleIssue.pageAt(mItem.lastPageIndex), true)
        if (state != null) {
            renderView?.restoreState(state)
        }
    }

    /**
     * First hides the controls, then checks whether any page display of the current render view
     * already holds pageIndex. If one does, nothing moves.
     */
    fun goToPage(pageIndex: Int) {
        hideControls()
        val renderView = currentRenderView
        var pageVisible = false
        if (renderView != null) {
            val displayBox = renderView.displayBox
            for (pageDisplay in displayBox.pageDisplays) {
                if (pageDisplay?.mPage != null) {
                    if (pageDisplay.mPage.pageIndex == pageIndex) {
                        pageVisible = true
                        break
                    }
                }
            }
        }
        if (!pageVisible) {
            // The listener is detached while the page is set, so callbacks raised during the move
            // do not reach RenderViewListener. The finally block reattaches it, even when a null
            // articleIssue makes the method return early.
            val listener = this.renderView?.listener
            this.renderView?.setListener(null)
            try {
                // currentPageIndex is taken from the item's lastPageIndex, and the render view is
                // set to that page of the issue.
                currentPageIndex = mItem.lastPageIndex
                val issue = mItem.articleIssue ?: return
                this.renderView?.setCurrentPage(issue.pageAt(currentPageIndex))
                pageToolbar?.updatePageModeButton(!isSinglePageShown())
            } finally {
                this.renderView?.setListener(listener)
            }
        }
    }

    /**
     * Portrait always shows single pages and hides the double-page button. Landscape shows the
     * button; a single-page setting for the item's cid wins, otherwise double pages are shown if
     * preferDoublePage, the forced double mode for the cid, or a tablet calls for it.
     */
    private fun updateViewForOrientation() {
        if (isFinishing) {
            return
        }
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSinglePage()
            pageToolbar?.setDoublePageVisibility(false)
        } else {
            pageToolbar?.setDoublePageVisibility(true)
            if (mUserSettings.isSinglePageMode(mItem.cid)) {
                showSinglePage()
            } else if (preferDoublePage || mUserSettings.isForceDoublePageMode(mItem.cid) || DimensionUtils.isTablet()) {
                showDoublePage()
            } else {
                showSinglePage()
            }
        }
    }

    /**
     * Runs PagesCallable on the io scheduler and handles its result on the main thread. onCreate
     * calls it with animation false, and the download event with position 8 calls it with
     * animation true.
     */
    private fun loadPageLayout(animation: Boolean) {
        pageDisposables.add(
            SingleFromCallable<Any>(PagesCallable<Any>(mItem)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<Any> { _ ->
                        if (isFinishing) {
                            return@Consumer
                        }
                        // A page the reader shows is kept as the one the item opens (ReaderPage.open).
                        mItem.articleIssue.reader = ArticleIssue.PageReader(mItem::openPage)
                        // Needs at least three pages, since pages 2 and 3 give the spread size. It
                        // compares the width of two pages scaled to the view's shorter side with
                        // 70% of its longer side. Example: a 1200×800 view gives max 1200 and min
                        // 800; page 2 at 700×1000 and page 3 at 700 wide give 800/1000×1400 =
                        // 1120, which is over 840, so preferDoublePage is true.
                        if (mItem.pageCount > 2) {
                            val maxSinglePageLength =
                                if (renderView!!.height > renderView!!.width) renderView!!.height else renderView!!.width
                            val minSinglePageLength =
                                if (renderView!!.height < renderView!!.width) renderView!!.height else renderView!!.width
                            val totalDoubePageWidth =
                                (minSinglePageLength * 1f / mItem.articleIssue.pageAt(
                                    2
                                )!!.pageSize.height * (mItem.articleIssue.pageAt(
                                    2
                                )!!.pageSize.width + mItem.articleIssue.pageAt(
                                    3
                                )!!.pageSize.width)).toInt()
                            preferDoublePage = totalDoubePageWidth > maxSinglePageLength * 0.7
                        }
                        // A document with no pages after loading gets the missing-files toast and
                        // the activity ends.
                        if (mItem.pageCount <= 0) {
                            showMissingFilesAndFinish()
                            return@Consumer
                        }
                        val firstTimePrepare = firstLoad
                        firstLoad = false
                        loadingView?.visibility = View.GONE
                        if (firstTimePrepare) {
                            updateViewForOrientation()
                        }
                        // The item and one shared PageSliderListener are handed to both sliders
                        // only when the full page slider view exists.
                        if (pageSlider != null) {
                            pageSliderCompact?.setItem(mItem)
                            pageSliderCompact?.show(true)
                            pageSlider?.setItem(mItem)
                            val listener = PageSliderListener(this@DocumentReaderActivity)
                            pageSlider?.listener = listener
                            pageSliderCompact?.listener = listener
                        }
                        // Checked again before any timer is posted, so a finishing activity gets
                        // no runnables queued.
                        if (isFinishing) {
                            return@Consumer
                        }
                        // Any pending hide is dropped, and the idle hide is scheduled 2000 ms
                        // after the layout loads.
                        NewspaperHelper.getMainHandler().removeCallbacks(hideControlsRunnable)
                        NewspaperHelper.getMainHandler().postDelayed(idleRunnable, 2000L)
                        if (animation && renderView != null) {
                            renderView!!.postInvalidate()
                        }
                        updateToolbarsLayout()
                    }, Consumer<Throwable> { throwable ->
                        LoadErrorLogger.accept(throwable)
                        if (!isFinishing) {
                            showMissingFilesAndFinish()
                        }
                    }
                )
        )
    }

    /**
     * Sets result code 1 and releases resources, then calls super.finish directly, which skips the
     * overridden finish and its second releaseResources call.
     */
    private fun showMissingFilesAndFinish() {
        Toast.makeText(this, getString(R.string.error_missing_or_corrupted_files), Toast.LENGTH_SHORT).show()
        setResult(1)
        releaseResources()
        super.finish()
    }

    /**
     * With a ViewSwitcher this is the current view of the shown child, which is cast to
     * NewspaperRenderView. Without one it is the stored renderView.
     */
    val currentRenderView: BaseRenderView?
        get() = if (viewSwitcher != null) {
            ((viewSwitcher?.currentView as NewspaperRenderView).current)
        } else renderView

    /**
     * The controller on top of the router back stack, or null when the stack is empty.
     */
    val currentController: BaseController?
        get() = if (router!!.backstackSize > 0) router!!.backstack[router!!.backstackSize - 1].controller as BaseController else null

    /**
     * Acts only when singleTapZoom is on; otherwise the controls stay as they are. Focus goes back
     * to the render view so key input reaches the page.
     */
    fun hideControls() {
        if (mUserSettings.singleTapZoom) {
            setControlsVisible(false)
            renderView?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * On the first call both ViewSwitcher children, at index 0 and 1, get the PDF controller. A
     * double-page view in portrait makes the switcher move to the other child, and renderView is
     * read again from it.
     */
    private fun setupRenderView() {
        if (!renderViewsAttached) {
            (viewSwitcher?.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(pdfController)
            (viewSwitcher?.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(pdfController)
        }
        renderView = currentRenderView
        renderViewsAttached = true
        val configuration: Configuration = resources.configuration
        if (viewSwitcher != null && renderView is DoublePageNewspaperView) {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewSwitcher?.showNext()
                renderView = currentRenderView
            }
        }
        // The chosen view is set up with the PDF flag, background colour, reading direction,
        // controller and a RenderViewListener. Header and footer insets are applied as padding
        // only when singleTapZoom is off.
        if (renderView != null) {
            val isPdf = pdfController != null
            renderView!!.setPdf(isPdf)
            renderView!!.initialize()
            renderView!!.setBackgroundColor(mItem.backgroundColor)
            renderView!!.setRightToLeftOrientation(rightToLeft)
            renderView!!.setController(pdfController)
            renderView!!.setReadingMapListener(object : BaseRenderView.ReadingMapListener {
                override fun onReadingMapChanged() {}
            })
            renderView!!.setListener(RenderViewListener())
            if (!mUserSettings.singleTapZoom) {
                renderView!!.setPaddingTop(ChannelHeaderViewHolder.getTopInset(), ChannelHeaderViewHolder.getBottomInset())
            }
            renderView!!.visibility = View.VISIBLE
        }
    }

    fun isSinglePageShown(): Boolean {
        return renderView != null && renderView!!.isSinglePage()
    }

    // true shows the system bars over the layout, false hides them in immersive mode
    @TargetApi(19)
    fun setSystemUiVisible(visible: Boolean) {
        // Without singleTapZoom the system UI flags are left untouched.
        if (mUserSettings.singleTapZoom) {
            if (visible) {
                this.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    /**
     * Does nothing without a switcher. The render state is read before the switch, because
     * showNext changes which child currentRenderView returns. Only a single-page view is switched
     * away from.
     */
    private fun showDoublePage() {
        if (isFinishing || viewSwitcher == null) {
            return
        }
        pageToolbar?.setDoublePage(true)
        val current = currentRenderView
        var state: BaseRenderView.RenderState? = null
        if (current != null) {
            if (current.hasState()) {
                state = current.renderViewState
            }
            if (current.isSinglePage()) {
                renderView?.resetForSwitch()
                viewSwitcher?.showNext()
            }
        }
        setupRenderView()

        val article = mItem.articleIssue
        // Indices above 1 are rounded down to even, so a spread starts on an even page. For
        // example 5 becomes 4 and 4 stays 4, while 1 and 0 are left as they are.
        if (currentPageIndex > 1) {
            currentPageIndex = currentPageIndex / 2 * 2
        }
        if (article != null) {
            renderView?.setCurrentPage(article.pageAt(currentPageIndex))
            if (state != null) {
                renderView?.restoreState(state)
            }
        }
    }

    /**
     * The switcher moves only when the current view is not a SinglePageNewspaperView. Without a
     * switcher, the state comes from the one render view.
     */
    private fun showSinglePage() {
        if (isFinishing) {
            return
        }
        pageToolbar?.setDoublePage(false)
        var state: BaseRenderView.RenderState? = null
        if (viewSwitcher != null) {
            val current = currentRenderView
            if (current != null) {
                if (current.hasState()) {
                    state = current.renderViewState
                }
            }
            if (current !is SinglePageNewspaperView) {
                renderView?.resetForSwitch()
                viewSwitcher?.showNext()
            }
        } else {
            if (renderView != null) {
                if (renderView!!.hasState()) {
                    state = renderView!!.renderViewState
                }
            }
        }
        setupRenderView()
        val article = mItem.articleIssue
        if (article != null) {
            // With no saved page, a fresh state points at currentPageIndex. currentPageIndex then
            // follows the state's page, so leaving a spread keeps the page the state recorded.
            if (state?.mPage == null) {
                state = BaseRenderView.RenderState()
                state.mPage = article.pageAt(currentPageIndex)
            }
            if (state.mPage != null) {
                currentPageIndex = state.mPage!!.pageIndex
            }
            renderView?.setCurrentPage(state.mPage)
            renderView?.restoreState(state)
        }
    }

    /**
     * Applies system UI, toolbar visibility and a redraw, which is skipped when
     * highlightFullScreen is set. It also restarts the hide timer, and on tablets showing the
     * controls schedules a hide after 3000 ms.
     */
    fun setControlsVisible(visible: Boolean) {
        var pageSliderVisible = visible
        setSystemUiVisible(pageSliderVisible)
        toolbar?.visibility = if (pageSliderVisible) View.VISIBLE else View.GONE
        if (!mUserSettings.highlightFullScreen) {
            if (renderView != null) {
                renderView!!.postInvalidate()
            }
        }
        NewspaperHelper.getMainHandler().removeCallbacks(hideControlsRunnable)
        if (DimensionUtils.isTablet() && pageSliderVisible) {
            NewspaperHelper.getMainHandler().postDelayed(hideControlsRunnable, 3000L)
        }
        // The page toolbar stays hidden while the page slider is open, even when the controls are
        // being shown.
        pageSliderVisible = if (pageSlider != null && pageSlider!!.state.isOpen) false else pageSliderVisible
        pageToolbar?.setToolbarVisible(pageSliderVisible)
        pageSliderCompact?.refresh()
    }

    /**
     * The top bar hides while the page slider is open. The page toolbar is forced visible unless
     * singleTapZoom is on and the device is a tablet.
     */
    fun updateToolbarsLayout() {
        pageToolbar?.setBottomVisibility(false, true)
        pageToolbar?.setTopVisibility(pageSlider == null || !pageSlider!!.state.isOpen)

        if (!mUserSettings.singleTapZoom || !DimensionUtils.isTablet()) {
            pageToolbar?.setToolbarVisible(true)
        }

        // Position downloadProgress above pageSliderView
        val progressParams = downloadProgress?.layoutParams as ViewGroup.MarginLayoutParams
        // The progress bar sits 34 dp up when a tablet has the page slider open, and otherwise at
        // -6 dp.
        progressParams.bottomMargin = DimensionUtils.dpToPx(if (DimensionUtils.isTablet() && pageSlider != null && pageSlider!!.state.isOpen) 34 else -6)
    }

    /**
     * Shows the item's download progress, and hides the bar once progress reaches 100 or more.
     */
    fun updateDownloadProgress() {
        val progress = mItem.progress
        val progressBar = downloadProgress
        if (progressBar != null) {
            progressBar.progress = progress
            progressBar.visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
    }

    /**
     * Gives the result to the top controller first, then to the activity.
     */
    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        currentController?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Every touch cancels a pending hide. A touch in the top 64 dp turns off idle hiding; at
     * density 2.0 that means y up to 128 px. The event is always passed on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NewspaperHelper.getMainHandler().removeCallbacks(hideControlsRunnable)
        if (ev.y <= 64 * DimensionUtils.density) {
            touchAllowsAutoHide = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The primary and secondary routers are the same Conductor router, which onCreate attaches.
     */
    override fun getRouter(): Router {
        return router!!
    }

    /**
     * Releases the page loads, timers and PDF controller before the activity finishes.
     */
    override fun finish() {
        releaseResources()
        super.finish()
    }

    /**
     * May run several times, from finish, onDestroy and the missing-files exit. pdfController is
     * set to null so it is closed only once.
     */
    fun releaseResources() {
        disposables.clear()
        pageDisposables.clear()
        NewspaperHelper.getMainHandler().removeCallbacks(hideControlsRunnable)
        if (pdfController != null) {
            pdfController!!.close()
            pdfController = null
        }
    }

    override fun getSecondaryRouter(): Router {
        return router!!
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        currentController?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The router handles back only when more than one controller is stacked, which keeps the root.
     * Next, an open page slider is closed. Last comes the default back, with IllegalStateException
     * swallowed. Toolbars are laid out again unless the activity is finishing.
     */
    override fun onBackPressed() {
        try {
            if (router!!.backstackSize > 1 && router!!.handleBack()) {
                return
            }
            if (pageSlider != null && pageSlider!!.state.isOpen) {
                if (mUserSettings.singleTapZoom) {
                    hideControls()
                }
                pageSlider?.show(false)
                return
            }
            try {
                super.onBackPressed()
            } catch (ignored: IllegalStateException) {
            }
        } finally {
            if (!isFinishing) {
                updateToolbarsLayout()
            }
        }
    }

    /**
     * Passes the change to each BaseController on the back stack. The layout choice waits for the
     * render view's next global layout so that it reads the new configuration, and the listener
     * removes itself so it runs once.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (c in router!!.backstack) {
            if (c.controller is BaseController) {
                (c.controller as BaseController).onConfigurationChanged(newConfig)
            }
        }
        if (renderView != null) {
            val observer = renderView!!.viewTreeObserver ?: return
            observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (renderView != null) {
                        val observer = renderView!!.viewTreeObserver
                        observer?.removeOnGlobalLayoutListener(this)
                        updateViewForOrientation()
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // Saved state is used only when the intent carries no extras.
        if (extras == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            mItem = myLibrary.getItem(savedInstanceState.getString("current_issue_id")) as MyLibraryDocumentItem
        } else if (extras != null && extras.containsKey("issue_id")) {
            mItem = myLibrary.getItem(extras.getString("issue_id")) as MyLibraryDocumentItem
        }
        // No item could be resolved, so the activity ends before any view is built.
        if (!::mItem.isInitialized) {
            showMissingFilesAndFinish()
            return
        }
        val window = window
        window.statusBarColor = resources.getColor(R.color.newspaper_view_toolbar_color)
        setContentView(R.layout.activity_document_reader)
        // Attaches Conductor to the dialog container. A root controller is set only when saved
        // state did not restore one.
        router = Conductor.attachRouter(this, findViewById<View>(R.id.dialog_viewcontroller_container) as ViewGroup, savedInstanceState)
        if (!router!!.hasRootController()) {
            router?.setRoot(
                RouterTransaction.with(NewsfeedController())
            )
        }
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            KeyCodes.loadFrom(File(extras.getString("key_codes_file_path")!!))
        }

        toolbar = findViewById(R.id.toolbar)
        // Requests a sync only the first time the item is opened, marks it updated and announces
        // the change.
        if (!mItem.syncRequested) {
            mItem.syncRequested = true
            ItemStatusUpdater.update(mItem)
            EventBus.INSTANCE.post(MyLibrary.ItemUpdated())
        }
        EventBus.INSTANCE.post(LibraryItemEvent(mItem, LibraryItemEvent.LibraryItemEventType.IS_OPENED))
        documentTitle = mItem.title
        if (extras != null && extras.containsKey("my_library_text")) {
            documentTitle = extras.getString("my_library_text")
            val supportActionBar = supportActionBar
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Opening starts at the item's last read page.
        currentPageIndex = mItem.lastPageIndex
        analyticsTracker.onDocumentOpened(this, mItem)

        // Instantiate pageToolbar
        pageToolbar = findViewById<View>(R.id.pageViewToolbar) as PageViewToolbar?
        if (pageToolbar != null) {
            pageToolbar!!.setItem(mItem)
        }
        pageToolbar?.setup()
        (pageToolbar?.findViewById<View>(R.id.icMore) as ImageView?)?.visibility = View.GONE

        // try find views
        val window_view = findViewById<ViewGroup>(R.id.newspaperview_window)
        val window_content = findViewById<ViewGroup>(R.id.newspaperview_window_content)
        viewSwitcher = findViewById<View>(R.id.newspaper_view_switcher) as ViewSwitcher?
        downloadProgress = findViewById<View>(R.id.progressBarDownload) as ProgressBar?
        loadingView = findViewById(R.id.progress_bar)
        pageSlider = findViewById<View>(R.id.pageSlider) as PageSliderView
        pageSliderCompact = findViewById<View>(R.id.pageSliderCompact) as PageSliderCompact?

        // set up the toolbar
        val mainToolbar = findViewById<Toolbar>(R.id.toolbar)
        delegate.setSupportActionBar(mainToolbar)
        if (extras != null && extras.containsKey("my_library_text")) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Controls start out visible. Timers and loading later decide whether they hide.
        setControlsVisible(true)

        // document render view
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            pdfController = Odyssey(mItem, true)
            if (pdfController!!.isValid() == false) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                builder.setMessage(R.string.redownload_issue)
                builder.setPositiveButton(R.string.redownload, ExitDialogListener(this))
                builder.setNegativeButton(R.string.continue_reading, CancelDialogListener.INSTANCE)
                builder.show()
            }
        }
        rightToLeft = mItem.isRightToLeft
        // The render view must be set up before loadPageLayout, whose callback reads its size.
        setupRenderView()
        loadPageLayout(false)
        val currentView = currentRenderView
        currentView?.requestFocus(View.FOCUS_DOWN)
        setTitle(documentTitle!!)
        updateToolbarsLayout()
        val orientation = resources.configuration.orientation
        pageToolbar?.setDoublePageVisibility(orientation != Configuration.ORIENTATION_PORTRAIT)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Cancels the notification whose id is the hash of the item's issue id.
        val mNotificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        mNotificationManager.cancel(mItem.issueId.hashCode())
    }

    /**
     * Releases resources and detaches the render view's touch and render listeners before
     * destruction, then clears FLAG_SECURE on the window.
     */
    override fun onDestroy() {
        releaseResources()
        if (renderView != null) {
            renderView!!.resetForSwitch()
            renderView!!.setOnTouchListener(null)
            renderView!!.setListener(null)
        }
        renderView = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroy()
    }

    /**
     * The top controller gets the key first; the activity handles it only when the controller does
     * not.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val currentController = currentController
        return currentController != null && currentController.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Undoes what onResume set up: subscriptions, the group sequence, the storage listener and the
     * slider activity.
     */
    override fun onPause() {
        resumeDisposables.clear()
        if (libraryGroupController != null) {
            libraryGroupController!!.stop()
            libraryGroupController = null
        }
        StorageUtils.removeListener(connectivityListener)
        if (pageSlider != null) {
            pageSlider!!.pause()
        }
        if (pageSliderCompact != null) {
            pageSliderCompact!!.pause()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        currentController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        resumeDisposables.clear()
        // For an item that is not local and not downloading, a runnable that resets the download
        // state, clears errors, saves and marks it rendered is handed to runAfterDownloadCheck.
        if (!mItem.isLocal && !mItem.isDownloading) {
            runAfterDownloadCheck(Runnable {
                mItem.resetDownloadState()
                mItem.clearErrors()
                mItem.save()
                mItem.setRendered(true)
            }, mItem)
        }
        StorageUtils.addListener(connectivityListener)

        // UI Events
        resumeDisposables.add(
            EventBus.INSTANCE.listen(ToolbarButton::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ToolbarButton> { pageViewEvent: ToolbarButton ->
                    when (pageViewEvent.type) {
                        ToolbarButton.ToolbarAction.Title -> setControlsVisible(true)
                        ToolbarButton.ToolbarAction.PageSlider -> {
                            val view = pageViewEvent.view
                            val ctx = ContextThemeWrapper(view.context, R.style.Theme_Pressreader)
                            val listener = PageSelectListener(this@DocumentReaderActivity)
                            val toc = TocPopup(ctx, listener)
                            toc.showAsDropDown(view)
                            toc.loadIssue(TocLibraryItem(mItem))
                        }
                        // Toggles the page mode. Going to double pages turns off single mode for
                        // the cid, and on phones also forces double mode; going to single pages
                        // does the reverse.
                        ToolbarButton.ToolbarAction.PageMode -> if (isSinglePageShown()) {
                            if (isSinglePageShown()) {
                                mUserSettings.setSinglePageMode(mItem.cid, false)
                                if (!DimensionUtils.isTablet()) {
                                    mUserSettings.setForceDoublePageMode(mItem.cid, true)
                                }
                                showDoublePage()
                            }
                        } else if (!isSinglePageShown()) {
                            mUserSettings.setSinglePageMode(mItem.cid, true)
                            if (!DimensionUtils.isTablet()) {
                                mUserSettings.setForceDoublePageMode(mItem.cid, false)
                            }
                            showSinglePage()
                        }
                        ToolbarButton.ToolbarAction.SetCurrentPage -> {
                        }
                        else -> {
                        }
                    }
                    updateToolbarsLayout()
                })
        )
        resumeDisposables.add(
            LibraryItemState.createObservable()
                .subscribe(Consumer<LibraryItemState> { downloadEvent: LibraryItemState ->
                    if (isFinishing) {
                        return@Consumer
                    }
                    // Only events for this exact item object count, and only while a render view
                    // exists.
                    if (downloadEvent.item !== mItem || renderView == null) {
                        return@Consumer
                    }
                    // Positions 4 and 2048 hide the page slider, 8 reloads the page layout with
                    // animation, 16 and 128 run DownloadStateRunnable, and any other position is
                    // ignored.
                    when (downloadEvent.position) {
                        4, 2048 -> runOnUiThread(PageSliderHider(this@DocumentReaderActivity))
                        8 -> loadPageLayout(true)
                        16, 128 -> runOnUiThread(DownloadStateRunnable(this@DocumentReaderActivity, downloadEvent))
                        else -> return@Consumer
                    }
                })
        )
        updateDownloadProgress()
        // A new ValueSequence is started on each resume with the cached group item.
        libraryGroupController = ValueSequence(this)
        libraryGroupController!!.start(libraryGroupListener.myLibraryGroupItem, libraryGroupListener)
        // An unfinished but downloadable item is marked read-only, and the download retry count
        // goes back to 0.
        if (!mItem.isFinished && mItem.isDownloadable) {
            mItem.setReadOnly(true)
            DownloadManager.retryCount = 0
        }
        if (pageSlider != null) {
            pageSlider!!.resume()
        }
        if (pageSliderCompact != null) {
            pageSliderCompact!!.resume()
        }
    }

    /**
     * Saves the issue id so onCreate can find the item again when no extras arrive.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_issue_id", mItem.issueId)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The title is also shown on the page toolbar, since the action bar title is turned off in
     * onCreate.
     */
    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        if (pageToolbar != null) {
            pageToolbar!!.setTitle(title.toString())
        }
    }

    override fun isBottomNavigationEnabled(): Boolean {
        return false
    }

    override fun hasCustomToolbar(): Boolean {
        return true
    }

    private inner class RenderViewListener : BaseRenderView.RenderViewCallbacks {
        override fun onPageDisplayed(displayedPage: PageDisplay, displayed: Boolean, current: Boolean, completely: Boolean, isvisible: Boolean) {}

        /**
         * A link tap cancels both pending hides and brings the system UI back.
         */
        override fun onLinkClicked(link: Article) {
            NewspaperHelper.getMainHandler().removeCallbacks(idleRunnable)
            NewspaperHelper.getMainHandler().removeCallbacks(hideControlsRunnable)
            setSystemUiVisible(true)
        }

        override fun onLinkLongPress(link: Article, point: PointF, code: Int) {}

        /**
         * A tap hides the controls while the action bar is showing. Otherwise it clears any
         * selection, unless highlightFullScreen is set, and shows the controls.
         */
        override fun onPageTouched(page: ReaderPage) {
            val actionBar = supportActionBar
            if (actionBar != null && actionBar.isShowing) {
                hideControls()
            } else {
                if (!mUserSettings.highlightFullScreen) {
                    if (renderView != null) {
                        renderView!!.displayBox?.clearSelection()
                    }
                }
                setControlsVisible(true)
            }
        }

        /**
         * pageChanged is worked out before currentPageIndex is updated. If the PDF page is not
         * loaded yet, the controls stay up and no hide is pending. Otherwise tablets, or a touch
         * on the same page, hide after 3000 ms, and a phone moving to a new page hides at once.
         */
        override fun onPageChanged(page: ReaderPage) {
            val pageChanged = currentPageIndex != page.pageIndex
            currentPageIndex = page.pageIndex
            page.open()
            pageToolbar?.updatePageModeButton(!isSinglePageShown())
            if (pdfController != null) {
                if (pdfController!!.getPage(currentPageIndex, false) == null) {
                    setControlsVisible(true)
                    NewspaperHelper.getMainHandler().removeCallbacks(hideControlsRunnable)
                } else {
                    if (!pageChanged || DimensionUtils.isTablet()) {
                        NewspaperHelper.getMainHandler().postDelayed(hideControlsRunnable, 3000L)
                    } else {
                        hideControls()
                    }
                }
            }
        }

        override fun onScaleChanged(scale: Float) {
        }

        override fun onEmptyTap() {
        }

        /**
         * mailto and tel links open the matching system intents, and a failure to start one only
         * prints its stack trace. Other LinkParser URLs go to the navigation controller, and
         * non-LinkParser highlights are only logged.
         */
        override fun onHighlightClicked(link: Any) {
            if (link is LinkParser) {
                if (link.url.startsWith("mailto:")) {
                    val string = link.url
                    try {
                        val sendto = Intent(Intent.ACTION_SENDTO, Uri.parse(string))
                        startActivity(sendto)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else if (link.url.startsWith("tel:")) {
                    val string = link.url
                    try {
                        val dialintent = Intent(Intent.ACTION_DIAL, Uri.parse(string))
                        startActivity(dialintent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    ServiceLocator.getInstance().navigationController.openUrl(this@DocumentReaderActivity, link.url)
                }
                return
            }
            Logger.warn("DocumentReaderActivity", "highlights of " + link.javaClass + " type are not supported")
        }
    }

    /**
     * Auto-hiding needs singleTapZoom, and no page slider open.
     */
    private fun shouldAutoHide(): Boolean {
        return mUserSettings.singleTapZoom && (pageSlider == null || !pageSlider!!.state.isOpen)
    }

    /**
     * Logs page layout load failures under the "LoadLayout" tag.
     */
    private object LoadErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Logger.error("LoadLayout", throwable)
        }
    }

    // Static forms the Java listeners of reader/listeners call.
    companion object {
        /** The document the activity shows. */
        @JvmStatic
        fun getItem(activity: DocumentReaderActivity): MyLibraryDocumentItem = activity.mItem

        /** Shows the page with the given index unless a shown page display already holds it. */
        @JvmStatic
        fun restorePageView(activity: DocumentReaderActivity, pageIndex: Int) = activity.goToPage(pageIndex)
    }
}
