package app.publications.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.details.ImageLoadController
import app.details.ItemClickListener
import app.details.PreDrawImageListener
import app.model.Interest
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell

/**
 * Interest cards of the search results: the interests grid (SearchResultsInterestsView) and the
 * horizontal interests carousel of the article results. Taps and image loads go through the shared
 * ImageLoadController; a card asks for its image once it is laid out (PreDrawImageListener), and
 * its tag tells a rebound card from the one the image was asked for.
 */
class InterestsListAdapter(
    private val controller: ImageLoadController,
    private val horizontal: Boolean
) : RecyclerView.Adapter<InterestsListAdapter.ViewHolder>() {

    class ViewHolder(val cell: SearchResultsInterestCell) : RecyclerView.ViewHolder(cell)

    private var items: List<Interest> = emptyList()

    /** Width of a card in pixels; 0 lets a grid card fill its column and a carousel card wrap. */
    var itemWidth = 0

    /**
     * Shows these interests, after the ones shown when append is set. With animate the change is
     * worked out item by item (same interest = same id), else the whole list is rebound. onDone
     * runs once the adapter shows the new list.
     */
    fun submitItems(items: List<Interest>, append: Boolean, animate: Boolean, onDone: () -> Unit) {
        val old = this.items
        val new = if (append) old + items else items.toList()
        this.items = new
        if (animate) {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize() = old.size
                override fun getNewListSize() = new.size
                override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition].id == new[newPosition].id
                override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] == new[newPosition]
            }).dispatchUpdatesTo(this)
        } else {
            notifyDataSetChanged()
        }
        onDone()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(SearchResultsInterestCell(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val interest = items[position]
        val cell = holder.cell
        val width = when {
            itemWidth > 0 -> itemWidth
            horizontal -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> ViewGroup.LayoutParams.MATCH_PARENT
        }
        cell.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        cell.setName(interest.name ?: "")
        cell.description?.text = interest.description
        cell.clearImage()
        // The position until the card is laid out; PreDrawImageListener then puts the interest id.
        cell.tag = position
        cell.setOnClickListener(ItemClickListener(controller, interest))
        cell.viewTreeObserver.addOnPreDrawListener(PreDrawImageListener(controller, cell, position, interest))
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.cell.tag = null
        holder.cell.clearImage()
    }
}
