/*
 * Shows a list of books as cover-and-title cells in a RecyclerView and diffs each submitted list,
 * so only changed rows rebind. Each row is a BookCell built in code. Binding sets the title and
 * either loads the preview image through one shared ImageLoader or shows a placeholder cover.
 */
package books.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import images.ImageLoader
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.publications.books.view.BookCell
import app.books.Book
import io.reactivex.disposables.CompositeDisposable

open class BookListAdapter(subscription: CompositeDisposable) : ListAdapter<Book, RecyclerView.ViewHolder>(diffCallback) {

    companion object {
        /**
         * Rows are matched by book code and rebound only when the new book is not equal to the old
         * one. Book's equals therefore decides what counts as a content change.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<Book>() {
            override fun areItemsTheSame(oldItem: Book, newItem: Book): Boolean {
                return oldItem.code == newItem.code
            }

            override fun areContentsTheSame(oldItem: Book, newItem: Book): Boolean = oldItem == newItem

        }
    }

    internal class BookViewHolder(group: ViewGroup, cell: View) : RecyclerView.ViewHolder(cell) {

    }

    private val imageLoader = ImageLoader(5)

    /**
     * Every view type gets the same BookCell, so the adapter supports a single row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cell = BookCell(parent.context)
        return BookViewHolder(parent, cell)
    }

    /**
     * Both branches set the title and the cover explicitly because a recycled cell still shows the
     * previous book. A missing book or a missing preview URL shows the blank cover.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = holder.itemView as BookCell
        val book = getItem(position)

        @Suppress("CascadeIf")
        if (book != null) {
            cell.bookCellTitleView.text = book.title
            val previewUrl = book.previewUrl
            if (previewUrl != null) {
                imageLoader.load(cell.bookCellCoverView, previewUrl)
            } else {
                cell.bookCellCoverView.setImageResource(R.drawable.blank_cover)
            }
        } else {
            cell.bookCellTitleView.text = ""
            cell.bookCellCoverView.setImageResource(R.drawable.blank_cover)
        }
    }
}
