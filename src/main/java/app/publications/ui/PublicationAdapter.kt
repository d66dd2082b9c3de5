/*
 * Base RecyclerView adapter for rows of hub items, where each item's type picks its view: a
 * thumbnail view for the listed types and an inflated loading cell for type 16, with any other
 * type rejected. Binding looks at the item's first entry and builds a thumbnail model for it: a
 * NewspaperCell (through createViewModel and createCell) for newspapers, or a document or
 * placeholder model for featured content. All of these models share the subscription container and
 * thumbnailSize. Subclasses add view types by overriding createView and onCreateViewHolder and
 * calling super for the rest. Recycled thumbnail views are released, and reset clears every
 * subscription the cells added.
 */
package app.publications.ui

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.list.NullSafeListAdapter
import app.messages.NewspaperHelper
import app.library.DocumentThumbnailModel
import app.library.PlaceholderThumbnailModel
import app.newspaper.cells.NewspaperCell
import app.newspaper.getLayoutInflater
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import smartflow.SmartFlowConfig
import io.reactivex.disposables.CompositeDisposable

/**
 * thumbnailSize.x is the cell width and .y its height. filter goes to every NewspaperCell, and
 * baseUrl to newspaper cells and placeholders.
 */
abstract class PublicationAdapter(
    @JvmField val baseUrl: String,
    @JvmField val thumbnailSize: Point,
    @JvmField val matchHeight: Boolean,
    @JvmField val subscription: CompositeDisposable,
    @JvmField val filter: NewspaperFilter.FilterMode)
    : NullSafeListAdapter<HubItemView<*>, PublicationAdapter.PublicationViewHolder>(HUB_ITEM_DIFF) {
    /**
     * compact and showDates, like linkedService and router, are read only when createCell builds a
     * cell, so a change shows on cells bound after it.
     */
    @JvmField var compact = false
    @JvmField var showDates = false
    /** The titles belong to a linked service: their cells order with that service's name. */
    @JvmField var linkedService = false
    /** The router the cells open their issues on (IssueClickAction.router); null: the host's main router. */
    @JvmField var router: com.bluelinelabs.conductor.Router? = null

    /**
     * The width always wraps. The height fills the row only when matchHeight is set.
     */
    open fun createThumbnailView(parent: ViewGroup): ThumbnailView =
        ThumbnailView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, if (matchHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    open fun createView(parent: ViewGroup, viewType: Int): View =
            when (viewType) {
                // item types shown as thumbnails
                4, 21, 22, 23 -> createThumbnailView(parent)

                // The loading cell is not a ThumbnailView, so binding skips it and recycling
                // leaves it alone.
                PUBLICATION_LOADING_ITEM_TYPE ->
                    parent.context.getLayoutInflater()
                        .inflate(R.layout.pr_loading_cell, parent, false)

                else -> throw IllegalArgumentException("PublicationAdapter.createView invalid viewType $viewType")
            }

    @CallSuper
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationViewHolder =
            PublicationViewHolder(createView(parent, viewType))

    @CallSuper
    override fun onBindViewHolder(holder: PublicationViewHolder, position: Int) {
        val newspaper = getItem(position)
        // The HubItemView subtype picks the binding; an item of any other subtype is left as it
        // was created.
        if (newspaper is HubItemView.Publication) {
            // The cast relies on createView having made a ThumbnailView for this item's type; a
            // subclass that maps the type to another view fails here.
            val itemView = holder.itemView as ThumbnailView
            NewspaperHelper.bindThumbnail(itemView, newspaper.firstItem() as HubItem.Newspaper)
            // Going through createViewModel lets a subclass supply another cell for the same
            // newspaper.
            itemView.bind(createViewModel((newspaper.firstItem() as HubItem.Newspaper).newspaper))
        } else if (newspaper is HubItemView.FeaturedContentDocument) {
            val itemView = holder.itemView as ThumbnailView

            // Featured documents show their title, date and download control; placeholders show
            // the first two but hide download.
            itemView.showTitle = true
            itemView.showDate = true
            itemView.showDownload = true

            val document = newspaper.firstItem().document.data
            // This local baseUrl comes from SmartFlowConfig rather than from the adapter's
            // baseUrl, and is an empty string when no config value is set.
            val baseUrl = SmartFlowConfig.getInstance().value?.baseUrl ?: ""
            val width = thumbnailSize.x
            val height = thumbnailSize.y
            itemView.bind(DocumentThumbnailModel(subscription, baseUrl, width, height, document, position))
        } else if (newspaper is HubItemView.FeaturedContentPlaceholder) {
            val itemView = holder.itemView as ThumbnailView

            itemView.showTitle = true
            itemView.showDate = true
            itemView.showDownload = false

            itemView.bind(PlaceholderThumbnailModel(subscription, baseUrl, thumbnailSize.x, thumbnailSize.y))
        } else if (newspaper is HubItemView.FeaturedContentNewspaper) {
            val itemView = holder.itemView as ThumbnailView
            NewspaperHelper.bindThumbnail(itemView, newspaper.firstItem() as HubItem.Newspaper)
            itemView.bind(createViewModel((newspaper.firstItem() as HubItem.Newspaper).newspaper))
        }
    }

    /**
     * Binding asks for the cell here; by default it is the one createCell makes.
     */
    open fun createViewModel(newspaper: CatalogItem): NewspaperCell = createCell(newspaper)

    /**
     * Open so subclasses can supply their own cell. The seventh argument is linkedService.
     */
    open fun createCell(newspaper: CatalogItem): NewspaperCell {
        // With thumbnailSize (120, 160), the cell gets width 120 and height 160. The router is set
        // after construction so the cell opens issues on it.
        return NewspaperCell(
            newspaper,
            subscription,
            baseUrl,
            thumbnailSize.x,
            thumbnailSize.y,
            compact,
            linkedService,
            showDates,
            filter
        ).also { it.router = router }
    }

    /**
     * The item's own type is the view type, so a loading item reaches createView as 16.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    @CallSuper
    override fun onViewRecycled(holder: PublicationViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemView is ThumbnailView) {
            // recycle is called only on thumbnail views.
            with(holder.itemView as ThumbnailView) { recycle() }
        }
    }

    /**
     * Drops what the carousel's cells hold (their image loads and other subscriptions), so the
     * row that shows this adapter starts clean when it is bound again.
     */
    fun reset() {
        // CompositeDisposable.clear disposes the current subscriptions but keeps the container
        // usable for the next binds.
        subscription.clear()
    }

    open class PublicationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    companion object {
        const val PUBLICATION_LOADING_ITEM_TYPE = 16
        /**
         * Two entries count as the same item only when they are equal as a whole, and then as
         * unchanged when equalsByIds holds.
         */
        private val HUB_ITEM_DIFF = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>,
                                         newItem: HubItemView<*>): Boolean =
                    oldItem == newItem

            override fun areContentsTheSame(oldItem: HubItemView<*>,
                                            newItem: HubItemView<*>): Boolean =
                    oldItem equalsByIds newItem
        }
    }
}
