/*
 * Binds a SuggestionListItem's interests into a nested RecyclerView whose adapter is a ListAdapter
 * of Interest. The flow listener passed to bindItem is kept until release clears it. DIFF_CALLBACK
 * is the item callback such an adapter diffs with.
 */
package app.article3

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.feed.items.FeedItem
import app.feed.items.SuggestionListItem
import app.flow.FlowListener
import app.model.Interest
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode
import app.preview.ArticlePreviewLayoutManager
import app.odyssey.Odyssey

internal class InterestsCarouselViewHolder(
    view: View
) : ParallaxViewHolder<FeedItem>(view) {

    private val interestsCarousel = view.findViewById<RecyclerView>(R.id.interests_carousel)
    /** The carousel list, as the Java view-type factory reads it. */
    @JvmField val recyclerView: RecyclerView = interestsCarousel
    /**
     * Set on each bind and cleared to null in release.
     */
    var listener: FlowListener? = null

    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Interest>() {
            // Identity is matched by name while content equality compares id, so two interests
            // with the same name and id count as unchanged and are not rebound.
            override fun areItemsTheSame(oldItem: Interest, newItem: Interest): Boolean {
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: Interest, newItem: Interest): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }

    override fun release() {
        listener = null
    }

    /**
     * The item must be a SuggestionListItem, or the cast throws. The carousel's adapter must
     * already be a ListAdapter of Interest; that cast is unchecked. submitList diffs the new list
     * against the current one with the adapter's callback.
     */
    override fun bindItem(
        service: Service,
        item: FeedItem,
        listener: FlowListener,
        @Suppress("UNUSED_PARAMETER") odyssey: Odyssey?,
        @Suppress("UNUSED_PARAMETER") articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        @Suppress("UNUSED_PARAMETER") mode: SmartFlowMode
    ) {
        @Suppress("LocalVariableName")
        val model = item as SuggestionListItem
        this.listener = listener
        (interestsCarousel.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>).submitList(model.items)
    }
}
