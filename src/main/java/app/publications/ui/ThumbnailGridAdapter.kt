/*
 * Shows a grid of publication thumbnails from the BookListAdapter list, binding each to an
 * OpenPublicationItem sized by thumbnailSize and sharing the given CompositeDisposable. Views are
 * created as ThumbnailViews in PublicationViewHolders, and each is recycled after the superclass
 * handles it.
 */
package app.publications.ui

import android.graphics.Point
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable
import books.adapter.BookListAdapter

class ThumbnailGridAdapter(
    private val thumbnailSize: Point,
    private val matchHeight: Boolean,
    private val subscription: CompositeDisposable
) : BookListAdapter(subscription) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val thumbnail = holder.itemView as ThumbnailView
        // The item at a bound position must be non-null, or the call below throws.
        val newspaper = getItem(position)
        // The title is shown on every bind, since a recycled view can be reused for any item.
        thumbnail.showTitle = true
        thumbnail.bind(OpenPublicationItem(this, newspaper!!, newspaper, subscription, "", thumbnailSize.x, thumbnailSize.y))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ThumbnailView(parent.context, null).apply {
            // Height fills the row only when matchHeight is set; width always wraps content.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, if (matchHeight) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT)
        }.run { PublicationAdapter.PublicationViewHolder(this) }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder.itemView is ThumbnailView) {
            with(holder.itemView as ThumbnailView) { recycle() }
        }
    }
}
