/*
 * Shows publication details as a grid of hub items (service selection header, auto-download
 * header, publication thumbnails), optionally followed by one loading cell as a footer. The footer
 * is not part of the submitted list: getHubItem returns null for its position, which
 * getItemViewType maps to the loading type. Binding a position near the end asks the view model to
 * load more, and setFooterVisible adds or removes the footer as paging turns on or off.
 */
package app.publications.ui

import android.graphics.Point
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.messages.NewspaperHelper
import app.newspaper.getLayoutInflater
import app.search.PublicationDetailsContract
import app.newspaper.cells.OpenNewspaperCell
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable
import app.di.AppComponent2

class PublicationDetailsGridAdapter(
    private val thumbnailSize: Point,
    private val matchHeight: Boolean,
    private val subscription: CompositeDisposable,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationDetailsContract,
    private val showAutoDownload: Boolean,
    count: Int = viewModel.count
) : ListAdapter<HubItemView<*>, AutoDownloadViewHolder>(HUB_ITEM_DIFF) {

    /**
     * Passed to each OpenNewspaperCell when a publication is bound.
     */
    var compact = false

    var hasFooter = true

    /**
     * Paging shows the loading cell after the items while more pages can come.
     */
    var pagingEnabled: Boolean
        get() = hasFooter
        set(value) = setFooterVisible(value)

    /** The items shown (the footer excluded); null clears the grid. */
    var hubItems: List<HubItemView<*>>?
        get() = currentList
        set(value) = submitList(value)

    /**
     * Positions at or past the list size, the footer's position, yield null.
     */
    fun getHubItem(position: Int) =
        if (position < super.getItemCount()) {
            getItem(position) }
        else null

    /**
     * An empty list reports 0 even with the footer on; otherwise the footer adds one, so 10 items
     * with the footer give 11.
     */
    override fun getItemCount() =
        super.getItemCount()
            .takeIf { count -> count > 0 }
            ?.run { this + if (hasFooter) 1 else 0 } ?: 0

    override fun getItemViewType(position: Int) =
        getHubItem(position)
            ?.type ?: PUBLICATION_LOADING_ITEM_TYPE

    override fun onBindViewHolder(holder: AutoDownloadViewHolder, position: Int) {
        // Each bind of a service selection header registers a new observer on selectedNewspaper,
        // tied to lifecycleOwner.
        when (val hubItem = getHubItem(position)) {
            is HubItemView.ServiceSelectionHeader -> ServiceSpinnerBinder(holder, viewModel)
                .let { binder -> viewModel.selectedNewspaper.observe(lifecycleOwner, binder) }
            is HubItemView.AutoDownloadHeader -> holder.bindAutoDownload(viewModel, lifecycleOwner)
            is HubItemView.Publication -> {
                val itemView = holder.itemView as ThumbnailView
                val newspaper = hubItem.firstItem()
                NewspaperHelper.bindThumbnail(itemView, newspaper)
                itemView.bind(
                    OpenNewspaperCell(showAutoDownload, viewModel,
                        newspaper.newspaper, subscription, viewModel.subtitle,
                        thumbnailSize.x, thumbnailSize.y, compact,
                        false, false))
            }
            // Other item types are not shown in this grid.
            else -> {}
        }

        // itemCount includes the footer: with 20 items plus footer (21), positions 17 to 20 call
        // loadMore, and each bind of those positions calls it again.
        if (position > itemCount - 5) {
            viewModel.loadMore()
        }
    }

    /**
     * Cases 4, 14 and 15 must equal the type values the hub items report; any other type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoDownloadViewHolder =
        when (viewType) {
            // publication
            4 ->
                ThumbnailView(parent.context, null).apply {
                    // Width wraps content; height fills the row only when matchHeight is set.
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, if (matchHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
                }.run {
                    // The date replaces the title on every publication thumbnail, set once when
                    // the holder is created.
                    AutoDownloadViewHolder(this).apply {
                        (itemView as ThumbnailView).replaceTitleWithDate = true } }

            // auto-download header
            14 ->
                AutoDownloadViewHolder(parent.context.getLayoutInflater().run {
                    inflate(R.layout.publication_details_autodownload, parent, false)
                })

            // service selection header
            15 ->
                AutoDownloadViewHolder(parent.context.getLayoutInflater().run {
                    inflate(R.layout.publication_details_service_selection, parent, false)
                })

            PUBLICATION_LOADING_ITEM_TYPE ->
                parent.context.getLayoutInflater().run {
                    inflate(R.layout.pr_loading_cell, parent, false)
                }.run { AutoDownloadViewHolder(this) }

            else -> throw IllegalArgumentException("PublicationDetailsGridAdapter.createView invalid viewType $viewType")
        }

    override fun onViewRecycled(holder: AutoDownloadViewHolder) {
        super.onViewRecycled(holder)
        // A thumbnail is recycled only when unbind returns false.
        if (!holder.unbind(viewModel, lifecycleOwner)) {
            if (holder.itemView is ThumbnailView) {
                with(holder.itemView as ThumbnailView) { recycle() }
            }
        }
    }

    /**
     * The footer's index equals the list size, so that is where it is inserted or removed; with an
     * empty list nothing is notified because getItemCount already reports 0.
     */
    fun setFooterVisible(visible: Boolean) {
        if (hasFooter != visible) {
            val wasVisible = hasFooter
            hasFooter = visible
            if (super.getItemCount() == 0) return
            if (wasVisible) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        }
    }

    companion object {
        const val PUBLICATION_LOADING_ITEM_TYPE = 16

        /**
         * Items match by equals, while contents match by equalsByIds.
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
