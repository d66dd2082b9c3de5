/*
 * Shows a full-size filter panel with a title, a vertical list of filter items, and two ways to
 * dismiss it. Inflating the layout caches the container and the dimmed background and sets up the
 * list's layout manager. Both the close icon and the background send onClose to the current
 * listener. bindItems sets the title and swaps the list's one item decoration. The listener
 * interface also carries the selection callbacks for category, region, language, country and
 * genre, each passing the filter in use except region.
 */
package com.evsanor.pressreader.android.publications.view

import app.analytics.DimensionUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books.BookGenre
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Region

class PublicationsFilterView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Both views are looked up once in init and stay null if the layout lacks the id.
     */
    var container: ViewGroup? = null
    var backgroundView: View? = null

    var listener: PublicationsFilterListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_filter_view, this)?.let { view ->
            container = view.findViewById(R.id.publications_filter_view_container)
            backgroundView = view.findViewById(R.id.publications_filter_view_background)
            // inflate with a non-null root returns that root, so these full-size params apply to
            // this frame itself.
            view.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            view.findViewById<View>(R.id.close_icon).setOnClickListener {
                listener?.onClose()
            }
            // A tap outside the panel closes it just as the close icon does; the listener is read
            // at click time, so one assigned later still gets the call.
            backgroundView?.setOnClickListener {
                listener?.onClose()
            }
            val itemsView = view.findViewById<RecyclerView>(R.id.publications_filter_items_view)
            // Only the layout manager is set here; the adapter is supplied elsewhere.
            itemsView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
    }

    fun bindItems(title: String?, itemDecoration: RecyclerView.ItemDecoration?) {

        findViewById<TextView>(R.id.title).apply {
            text = title
        }
        findViewById<RecyclerView>(R.id.publications_filter_items_view).let {
            // Only index 0 is removed, so repeated calls replace the single decoration instead of
            // stacking them.
            if (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }
            // On tablets the old decoration is still removed and none is added, leaving the list
            // undecorated.
            if (itemDecoration != null && !DimensionUtils.isTablet())
                it.addItemDecoration(itemDecoration)
        }
    }

    /**
     * True only when neither width nor height is MATCH_PARENT; a null container or null params
     * compares as null, which also counts as wrapped.
     */
    fun isContainerWrapped() =
        container?.layoutParams?.width != ViewGroup.LayoutParams.MATCH_PARENT &&
            container?.layoutParams?.height != ViewGroup.LayoutParams.MATCH_PARENT

    interface PublicationsFilterListener {
        fun onCategorySelected(category: Category?, filter: NewspaperFilter)
        fun onRegionSelected(regionInfo: Region)
        fun onLanguageSelected(language: Language?, filter: NewspaperFilter)
        fun onCountrySelected(country: Country?, filter: NewspaperFilter)
        fun onGenreSelected(genre: BookGenre?, filter: NewspaperFilter)
        fun onClose()
    }
}
