/*
 * Shows downloaded library items in a RecyclerView, either as a horizontal row of covers or as a
 * vertical list, with a placeholder when there are none. The constructor runs setupViews, which
 * inflates the layout and gives the row a height taken from a saved publications height.
 * loadDownloads stores the model and builds a new adapter. It then subscribes to the model's items
 * on the main thread and, once items arrive, posts a VisibleRangeUpdater. Every subscription, the
 * view's and its cells', goes into one CompositeDisposable that is cleared on detach. displayMode
 * reloads through viewModel, so it may only be set after the first loadDownloads.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.localstore.DisplayMode
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.feed.decoration.SpacingItemDecoration
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.android.schedulers.AndroidSchedulers
import app.di.AppComponent2 as ServiceLocator
import app.analytics.DimensionUtils
import app.issues.MyLibraryViewModel
import app.library.LibraryItemCell
import smartflow.SmartFlowConfig

open class DownloadedView : FrameLayout {

    /**
     * Shared by the view's loads and by every cell bound through the adapter; clear() on detach
     * disposes them all but keeps the container usable for a later load.
     */
    val subscription = CompositeDisposable()
    /**
     * The control panel's height plus the top padding, added to the saved publications height when
     * sizing the row.
     */
    private var extraHeight: Int = 0

    /** The list of downloads; VisibleRangeUpdater reads its visible range. */
    val recycler: RecyclerView get() = findViewById(R.id.downloads_recycler_view)

    /** The model of the last loadDownloads; VisibleRangeUpdater reports the visible count to it. */
    lateinit var viewModel: MyLibraryViewModel

    /** Grid shows the covers in a row; List shows a row per issue, with its Listen button. */
    var displayMode = DisplayMode.Grid
        set(value) {
            // Each change builds a new layout manager and reloads with a new adapter, so holders
            // made for one mode are never reused in the other.
            field = value
            recycler.layoutManager = LinearLayoutManager(context, if (value == DisplayMode.List) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
            // The rows take the screen's height below the bar; the covers' row keeps its own.
            recycler.layoutParams = recycler.layoutParams.apply { height = if (value == DisplayMode.List) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT }
            // viewModel is lateinit, so setting displayMode before any loadDownloads throws
            // UninitializedPropertyAccessException.
            loadDownloads(viewModel)
        }

    constructor(context: Context, parent: ViewGroup) : this(context, null as AttributeSet?)
    constructor(context: Context, attrs: AttributeSet?) :
         super(context, attrs) {
        // setupViews runs inside the constructor, so an override runs before its subclass's own
        // property initializers.
        setupViews(context, null)
    }

    open fun setupViews(context: Context?, parent: ViewGroup?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.my_library_view, this)

        // Built vertical, then switched to horizontal: the resulting manager lays out a horizontal
        // row.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        val isTablet = DimensionUtils.isTablet()
        val gridVerticalSpacing = DimensionUtils.dpToPx(if (isTablet) 20 else 16)
        val paddingTop = DimensionUtils.dpToPx(if (isTablet) 8 else 0)
        val gridHorizontalPadding = resources.getDimension(R.dimen.main_side_padding).toInt()

        findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            this.layoutManager = layoutManager
            setPadding(gridHorizontalPadding, paddingTop, gridHorizontalPadding, 0)
            clipToPadding = false

            addItemDecoration(SpacingItemDecoration(gridVerticalSpacing))
        }

        extraHeight = ThumbnailView.controlPanelHeight(
            this.context,
            false
        ) + paddingTop
        // A stored 0, or no stored value, means no height has been saved, and the layout's own
        // height is kept; otherwise a saved 300 with a 48px panel and 8px top padding gives a
        // 356px row.
        val publicationsHeight = ServiceLocator.getInstance().userSettings.mainPrefs.getInt(
            "publications_last_calculated_height",
            0
        )
        if (publicationsHeight != 0) {
            findViewById<RecyclerView>(R.id.downloads_recycler_view).layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    publicationsHeight + extraHeight
                )
        }
    }

    open fun loadDownloads(model: MyLibraryViewModel) {
        viewModel = model
        val screenSize = DimensionUtils.getScreenSize(context)
        val coefficient = TypedValue()
        resources.getValue(R.integer.bookmark_thumbnail_width_coefficient, coefficient, true)
        // The coefficient resource is read as a float and scaled by the screen width; for example,
        // 0.3 on a 1080px screen gives 324px thumbnails.
        val widthPx = (coefficient.float * screenSize.x).toInt()

        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)

        val adapter = DownloadedItemsAdapter(model, subscription).apply { setHasStableIds(true) }
        // Set before the adapter is attached, so every holder it creates already uses the current
        // mode's cell type.
        adapter.layoutType = displayMode
        recycler.adapter = adapter

        subscription.add(
            model.loadItems(widthPx, screenSize.x, screenSize.y)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ items ->
                    val itemsAvailable = items.isNotEmpty()
                    findViewById<View>(R.id.downloads_placeholder).visibility =
                        if (itemsAvailable) GONE else VISIBLE
                    recycler.visibility = if (itemsAvailable) VISIBLE else GONE

                    if (itemsAvailable) {
                        adapter.apply {
                            this.items = items
                            notifyDataSetChanged()
                        }
                        val prefs = ServiceLocator.getInstance().userSettings.mainPrefs
                        val publicationsHeight = prefs.getInt(
                            "publications_last_calculated_height",
                            0
                        )
                        // Only the Grid row gets the saved height re-applied here; List keeps the
                        // MATCH_PARENT height set by displayMode.
                        if (publicationsHeight != 0 && displayMode == DisplayMode.Grid) {
                            recycler.also {
                                val layoutParams = it.layoutParams
                                layoutParams.height = publicationsHeight + extraHeight
                                it.layoutParams = layoutParams
                            }
                        }
                        // Posted so it runs after the recycler has laid out the new items.
                        recycler.post(VisibleRangeUpdater(this))
                    }
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels pending loads and cell subscriptions when the view leaves the window.
        subscription.clear()
    }

    class DownloadedItemsAdapter(
        private val model: MyLibraryViewModel?,
        private val subscription: CompositeDisposable
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items: List<LibraryItem>? = null

        /** The cells' layout: List builds rows with a Listen button, anything else thumbnails. */
        var layoutType: DisplayMode? = null

        /**
         * Before any items arrive it reports 4 cells, which bind as reset thumbnails; an empty
         * loaded list reports 0.
         */
        override fun getItemCount(): Int = items?.size ?: 4

        override fun getItemId(position: Int): Long {
            // The id is the hash of the item's stable key, or 0 when no items are loaded.
            val key = items?.get(position)?.getStableKey()
            return (key?.hashCode() ?: 0).toLong()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The cell type is fixed when the holder is created, from layoutType: List gives a
            // list-item view, and any other value, including null, gives a thumbnail view.
            val cell = if (layoutType == DisplayMode.List) MyLibraryListItemView(parent.context, null) else MyLibraryThumbnailView(parent.context, null)
            return DownloadedItemHolder(cell).apply {
                bindThumbnailSize(model?.let { Point(it.thumbnailWidth, it.thumbnailHeight) })
            }
        }

        /**
         * Lets the thumbnail release what it holds before the holder is reused for another
         * position.
         */
        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            with(holder as DownloadedItemHolder) {
                super.onViewRecycled(this)
                thumbnail.recycle()
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as DownloadedItemHolder) {
                // Re-applied on every bind; bindThumbnailSize returns at once when the size is
                // unchanged.
                bindThumbnailSize(model?.let { Point(it.thumbnailWidth, it.thumbnailHeight) })
                val currentItems = items
                // Without a model or loaded items, the holder is shown as a reset, empty
                // thumbnail.
                if (model != null && currentItems != null) {
                    DownloadItemBinder(this@DownloadedItemsAdapter, this, position)
                        .bind(model, currentItems)
                } else {
                    thumbnail.resetThumbnail()
                }
            }
        }

        /**
         * Binds the downloaded issue at a position into its holder: a library cell over the item,
         * sized like the row's thumbnails, that follows the model's edit mode and selection. Its
         * subscriptions go to the adapter's, which the view clears when it leaves the window.
         */
        class DownloadItemBinder(
            private val adapter: DownloadedItemsAdapter,
            private val holder: DownloadedItemHolder,
            private val position: Int
        ) {
            fun bind(model: MyLibraryViewModel, items: List<LibraryItem>) {
                // Empty string stands in for the base URL when SmartFlowConfig has no value.
                val cell = LibraryItemCell(
                    items[position],
                    adapter.subscription,
                    SmartFlowConfig.getInstance().value?.baseUrl ?: "",
                    model.thumbnailWidth,
                    model.thumbnailHeight,
                    model.selectedItemsSubject,
                    model.editMode,
                    adapter.layoutType
                )
                holder.thumbnail.bind(cell)
            }
        }

        class DownloadedItemHolder(val thumbnail: ThumbnailView) :
            RecyclerView.ViewHolder(thumbnail) {

            /**
             * Looked up once per holder and may be null when the cell has no view with this id;
             * bindThumbnailSize checks for that.
             */
            val thumbnailFrame = thumbnail.findViewById<View>(R.id.thumbnail)

            fun bindThumbnailSize(thumbnailSize: Point?) {
                // A null or zero-sized thumbnail leaves the frame's layout untouched.
                if (thumbnailSize == null || thumbnailSize.x == 0 || thumbnailSize.y == 0) return
                with(thumbnailFrame) {
                    if (this == null) return
                    val params = layoutParams
                    // Returns when the params already match, for example a 200×300 frame asked for
                    // 200×300, so layout is only requested when the size really changes.
                    if (params == null || params.width == thumbnailSize.x && params.height == thumbnailSize.y) return
                    params.width = thumbnailSize.x
                    params.height = thumbnailSize.y
                    itemView.requestLayout()
                }
            }
        }
    }

    companion object {
        private val defaultOffset = 0
    }
}
