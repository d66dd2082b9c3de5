/*
 * Shows one IssueItem as a card: a Glide-loaded cover, a corner access ribbon and an optional
 * control panel with title, date and download control. bind stores the issue, clears the previous
 * image and download binding through resetThumbnail, starts the image load, sets up the ribbon and
 * panel, and installs click handlers. loadThumbnail keeps the URL's hash in the image view's tag
 * so the same URL is not loaded twice. While the view is attached, a bus subscription to
 * TrialEligibilityHolder events calls updateRibbon again through ThumbnailViewModelConsumer;
 * detaching or unbind disposes it. ThumbnailTransformation lets the issue itself reshape the
 * loaded bitmap.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import app.analytics.DimensionUtils
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestListener
import app.bus.EventBus
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.events.TrialEligibilityHolder
import com.bumptech.glide.util.Util
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.cos
import app.library.IssueItem
import app.di.AppComponent2 as ServiceLocator
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import app.mylibrary.document.MyLibraryDocument
import navigation.Navigator
import app.onboarding.WatermarkDrawable
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * The inflated layout must contain the views looked up here by id: thumbnail, control_panel,
 * text_container, title, date, download_progress and ribbon.
 */
open class ThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Read only by bind, so set it before binding. It hides the separate date line; when showTitle
     * is false and showDate is true, the title line shows the issue date instead.
     */
    var replaceTitleWithDate: Boolean = false
    /**
     * Passed to getIssueDate for both the title line and the date line.
     */
    var monthYearDateFormat = false

    var showControlPanel = true
    var showTitle = true
    var showDate = true
    var showDownload = true
    var showSingleLineTitle = false

    private var disposable: io.reactivex.disposables.Disposable? = null
    private var issue: IssueItem? = null
    /**
     * When false, loadThumbnail gives the image view the issue's width and height while loading
     * and sets it back to WRAP_CONTENT once the bitmap arrives.
     */
    private var isThumbnailSizeExplicit = false

    open val layoutId: Int
        get() = R.layout.thumbnail_view

    init {
        // Inflating must come first because the next two calls look up inflated views. layoutId
        // runs during the superclass constructor, so an override must not read subclass
        // properties, which are not yet initialised.
        LayoutInflater.from(context).inflate(layoutId, this)
        configureLayout()
        updateThumbnailSizeExplicit()
    }

    /**
     * Sets this view's own layout parameters once its layout is inflated. The plain thumbnail keeps
     * the parameters its list gives it; row views that fill their parent override this.
     */
    open fun configureLayout() {
    }

    fun setThumbnailSizeExplicit(explicit: Boolean) {
        isThumbnailSizeExplicit = explicit
    }

    open fun updateThumbnailSizeExplicit() {
        // Counts as explicit only when neither side is WRAP_CONTENT. For example, a fixed width
        // with a WRAP_CONTENT height gives false. MATCH_PARENT counts as explicit.
        isThumbnailSizeExplicit = findViewById<ImageView>(R.id.thumbnail).layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT &&
                findViewById<ImageView>(R.id.thumbnail).layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT
    }

    open fun bind(model: IssueItem) {
        this.issue = model

        // Resetting the tag here keeps loadThumbnail's same-URL check from skipping the new
        // issue's image.
        resetThumbnail()
        loadThumbnail(model)
        updateRibbon(model)

        val controlPanel = findViewById<LinearLayout>(R.id.control_panel)
        controlPanel.visibility = if (showControlPanel) View.VISIBLE else View.GONE
        if (showControlPanel) {
            // Uses the shorter title-only bar only when the title is the sole item shown. For
            // example, showTitle=true, showDate=false, showDownload=false and
            // replaceTitleWithDate=false selects thumbnail_control_bar_title_only_height.
            controlPanel.layoutParams.height = context.resources.getDimensionPixelOffset(
                if (showControlPanel && showTitle && !showDate && !showDownload && !replaceTitleWithDate) R.dimen.thumbnail_control_bar_title_only_height
                else R.dimen.thumbnail_control_bar_height
            )

            val textContainer = findViewById<LinearLayout>(R.id.text_container)
            val textContainerLayoutParams = (textContainer.layoutParams as LinearLayout.LayoutParams)
            // These locals shadow the properties; this.showTitle below still reads the property,
            // to tell a real title from a date shown in its place.
            val showTitle = showTitle || showDate && replaceTitleWithDate
            val showTitleMyLibraryDocument = model.newspaper is MyLibraryDocument
            val hideDateForMyLibraryDocument = showTitleMyLibraryDocument && !replaceTitleWithDate
            // For an issue whose newspaper is a MyLibraryDocument, the date line never shows.
            val showDate = showDate && !replaceTitleWithDate && !hideDateForMyLibraryDocument
            val title = findViewById<TextView>(R.id.title)
            val date = findViewById<TextView>(R.id.date)
            title.visibility = if (showTitle) View.VISIBLE else View.GONE
            date.visibility = if (showDate) View.VISIBLE else View.GONE

            if (showTitle) {
                if (this.showTitle) {
                    title.text = model.title
                } else if (replaceTitleWithDate) {
                    title.text = model.getIssueDate(monthYearDateFormat)
                }
                title.maxLines = if (showSingleLineTitle) 1 else 2
                textContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                // With no title line, the text container gets a fixed height for the date alone.
                textContainerLayoutParams.height = context.resources.getDimensionPixelOffset(R.dimen.thumbnail_date_only_text_height)
            }
            if (showDate) {
                date.text = model.getIssueDate(monthYearDateFormat)
            }

            val downloadProgressView = findViewById<DownloadProgressView>(R.id.download_progress)
            downloadProgressView.visibility = if (showDownload) View.VISIBLE else View.GONE
            if (showDownload) {
                downloadProgressView.bind(model.createAction())
            }
            controlPanel.setOnClickListener(Navigator(this, model))
        }

        setOnClickListener {
            // Recently and Downloaded filters always open with page thumbnails; other modes do so
            // only when the app config enables them.
            val showIssuePageThumbnails = model.filterMode.let {
                it == NewspaperFilter.FilterMode.Recently || it == NewspaperFilter.FilterMode.Downloaded
            }
            model.openIssue(context, ServiceLocator.getInstance().appConfig.showIssuePageThumbnails || showIssuePageThumbnails)
        }
    }

    /**
     * Shows a changed state of the bound issue (access ribbon, download control) without binding
     * it again.
     */
    open fun refresh(model: IssueItem) {
        updateRibbon(model)
        // Uses the same condition under which bind shows the download control.
        if (showControlPanel && showDownload) {
            findViewById<DownloadProgressView>(R.id.download_progress).bind(model.createAction())
        }
    }

    /**
     * Releases the bound issue: its bus subscription ends and the thumbnail and download control
     * are cleared, so a reused view shows nothing of it.
     */
    open fun unbind() {
        // Unlike onDetachedFromWindow, this also drops the issue, so a later attach does not
        // subscribe again until the next bind.
        disposable?.dispose()
        disposable = null
        issue = null
        resetThumbnail()
    }

    /**
     * Called when a list recycles this view.
     */
    fun recycle() = unbind()

    /**
     * bind makes the panel visible again whenever showControlPanel is true.
     */
    fun hideControlPanel() {
        val controlPanel = findViewById<LinearLayout>(R.id.control_panel)
        controlPanel.visibility = View.GONE
        val thumbnailView = findViewById<ImageView>(R.id.thumbnail)
        thumbnailView.setBackgroundResource(R.drawable.publications_placholder)
    }

    fun updateRibbon(model: IssueItem) {
        val accessStatus = model.accessStatus
        // The None status hides the ribbon; any other status is set up by setupRibbon.
        val ribbonIsVisible = accessStatus != IssueItem.AccessStatus.None
        findViewById<TextView>(R.id.ribbon).apply {
            visibility = if (ribbonIsVisible) View.VISIBLE else View.GONE
            if (ribbonIsVisible) {
                setupRibbon(accessStatus)
            }
        }
    }

    fun loadThumbnail(issue: IssueItem) {
        val url = issue.pageUrl
        val urlHash = url.hashCode()
        val ratioValid = Util.isValidDimensions(issue.width, issue.height)
        val thumbnailView = findViewById<ImageView>(R.id.thumbnail)
        // Loads only when the URL differs from the last one and the issue's size is valid to Glide
        // (positive, or Target.SIZE_ORIGINAL). For example, a width of 0 loads nothing and leaves
        // the view as resetThumbnail left it.
        if (thumbnailView.tag != urlHash && ratioValid) {
            thumbnailView.tag = urlHash
            if (!isThumbnailSizeExplicit) {
                // Gives the placeholder the issue's size until the real bitmap is available.
                thumbnailView.layoutParams.width = issue.width
                thumbnailView.layoutParams.height = issue.height
            }
            thumbnailView.setBackgroundResource(R.drawable.publications_placholder)
            // The one shared watermark drawable serves both as the immediate image and as Glide's
            // placeholder.
            val placeholder = logoDrawable
            thumbnailView.setImageDrawable(placeholder)
            Glide.with(context)
                .asBitmap()
                .load(url)
                .placeholder(placeholder)
                .transform(ThumbnailTransformation(issue, url))
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves Glide's usual handling of the target in place.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (!isThumbnailSizeExplicit) {
                            // From now on the view takes the loaded bitmap's own size.
                            thumbnailView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                            thumbnailView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                        return false
                    }
                })
                .into(thumbnailView)
        }
    }

    open fun resetThumbnail() {
        (findViewById<ImageView>(R.id.thumbnail)).apply {
            // Tag 0 makes the next loadThumbnail call treat any URL as new.
            tag = 0
            setBackgroundResource(0)
            setImageDrawable(null)
        }
        findViewById<DownloadProgressView>(R.id.download_progress).let {
            // Detaches the download control from its item and drops its subscriptions, so it stops
            // following the old issue.
            it.item = null // reset binding
            it.disposables.clear() // reset observed disposables
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Nothing is subscribed when no issue is bound. Because detaching disposes the
        // subscription, each attach subscribes again.
        issue?.let {
            updateRibbon(it)
            // The event's content is ignored; every event just redraws the ribbon for the bound
            // issue.
            disposable = EventBus.INSTANCE.listen(TrialEligibilityHolder::class.java)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(ThumbnailViewModelConsumer(it, this))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Keeps the issue, so reattaching resubscribes.
        disposable?.dispose()
    }

    open fun setupRibbon(ribbonType: IssueItem.AccessStatus) {
        findViewById<TextView>(R.id.ribbon).let { textView ->
            val lp = textView.layoutParams as ViewGroup.MarginLayoutParams
            // Expects fixed pixel sizes in the ribbon's layout params.
            val oppositeA = lp.width
            val oppositeB = lp.height
            val angle = 45.0
            val adjacent = oppositeA * cos(Math.toRadians(angle))
            val hypotenuse = adjacent + oppositeB * cos(Math.toRadians(angle))
            // Example with width 100 and height 20: adjacent≈70.7, hypotenuse≈84.9, so tx≈14.1
            // plus 5dp in px, and ty=-20. Together with the 45° turn about the top-left pivot,
            // this lays the band across the corner.
            val tx = (- adjacent + hypotenuse + DimensionUtils.pxFromDp(5)).toFloat()
            val ty = -oppositeB.toFloat()
            textView.translationX = tx
            textView.translationY = ty
            textView.pivotY = 0f
            textView.pivotX = 0f
            textView.rotation = 45f
            textView.text = when (ribbonType) {
                IssueItem.AccessStatus.Free ->
                    resources.getString(R.string.ribbon_free)
                IssueItem.AccessStatus.SampleIssue ->
                    resources.getString(R.string.ribbon_sample)
                IssueItem.AccessStatus.New ->
                    resources.getString(R.string.ribbon_new)
                else -> ""
            }
        }
    }

    /**
     * Passes the loaded bitmap to the issue's transformThumbnail. A weak reference keeps the Glide
     * request from holding the issue; once the issue is collected, the bitmap passes through
     * unchanged. Glide's cache key, equals and hashCode all come from the id and the two hashes,
     * so Glide's caches treat transformations with equal hashes as the same.
     */
    class ThumbnailTransformation(
        issue: IssueItem,
        pageUrl: Any?
    ) : BitmapTransformation() {

        companion object {
            private const val transformationId = "PR_ThumbnailTransformation"
            private val idBytes = transformationId.toByteArray(com.bumptech.glide.load.Key.CHARSET)
        }

        private val issueRef = WeakReference(issue)
        private val issueHash = issue.hashCode()
        private val pageUrlHash = pageUrl.hashCode()

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(idBytes)
            // Each hash goes in as 4 big-endian bytes, ByteBuffer's default order.
            messageDigest.update(ByteBuffer.allocate(4).putInt(issueHash).array())
            messageDigest.update(ByteBuffer.allocate(4).putInt(pageUrlHash).array())
        }

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            return issueRef.get()?.transformThumbnail(toTransform)?:toTransform
        }

        override fun equals(o: Any?): Boolean {
            return  o is ThumbnailTransformation &&
                    o.issueHash == issueHash && o.pageUrlHash == pageUrlHash
        }

        override fun hashCode(): Int {
            var result = transformationId.hashCode()
            result = 31 * result + issueHash
            result = 31 * result + pageUrlHash
            return result
        }
    }

    companion object {

        /**
         * A single instance is shared by every ThumbnailView.
         */
        @JvmStatic
        val logoDrawable = WatermarkDrawable()

        /**
         * Top margin plus bar height, choosing the bar dimension the same way bind does.
         */
        fun controlPanelHeight(context: Context, titleOnly: Boolean): Int {
            return context.resources.getDimensionPixelOffset(R.dimen.thumbnail_control_bar_top_margin) + context.resources.getDimensionPixelOffset(
                if (titleOnly) R.dimen.thumbnail_control_bar_title_only_height
                else R.dimen.thumbnail_control_bar_height
            )
        }
    }
}
