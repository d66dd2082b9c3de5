package ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.publications.ui.PublicationAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

/**
 * Shows the items of a publications grid adapter as rows (list and horizontal view modes): each
 * publication in a PublicationListItemView bound to the cell the grid adapter builds for it; other
 * item types (the loading cell) come from the grid adapter itself.
 */
class PublicationRowAdapter(private val source: PublicationAdapter) :
    RecyclerView.Adapter<PublicationAdapter.PublicationViewHolder>() {

    override fun getItemCount(): Int = source.itemCount

    override fun getItemViewType(position: Int): Int = source.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationAdapter.PublicationViewHolder =
        if (viewType == PublicationAdapter.PUBLICATION_LOADING_ITEM_TYPE) {
            source.onCreateViewHolder(parent, viewType)
        } else {
            PublicationAdapter.PublicationViewHolder(PublicationListItemView(parent.context, null))
        }

    override fun onBindViewHolder(holder: PublicationAdapter.PublicationViewHolder, position: Int) {
        val item = source.currentList[position]
        if (item is HubItemView.Publication) {
            val newspaper = item.firstItem() as HubItem.Newspaper
            (holder.itemView as ThumbnailView).bind(source.createViewModel(newspaper.newspaper))
        }
    }

    override fun onViewRecycled(holder: PublicationAdapter.PublicationViewHolder) {
        super.onViewRecycled(holder)
        (holder.itemView as? ThumbnailView)?.recycle()
    }
}
