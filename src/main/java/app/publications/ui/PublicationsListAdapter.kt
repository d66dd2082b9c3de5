package app.publications.ui

import android.graphics.Point
import android.view.ViewGroup
import android.widget.Spinner
import androidx.lifecycle.LifecycleOwner
import app.api.ImageUrlProvider
import app.newspaper.getLayoutInflater
import app.search.HomeScreenContract
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * Grid of the publication search results (SearchResultsPublicationsView): the sorting header (a
 * spinner of the publication sort orders, a full row), the publications, and the loading cell (a
 * full row). The thumbnails use the images URL known when the adapter is made.
 */
class PublicationsListAdapter(
    thumbnailSize: Point,
    matchHeight: Boolean,
    subscription: CompositeDisposable,
    lifecycleOwner: LifecycleOwner,
    presenter: HomeScreenContract
) : PublicationAdapter(ImageUrlProvider.urlSubject.value ?: "", thumbnailSize, matchHeight, subscription,
        NewspaperFilter.FilterMode.All) {

    /** Held weakly, as the sort selection listener holds it. */
    private val presenterRef = WeakReference(presenter)

    /** The shown items; null clears the grid. (Java names apart from the base's setItems.) */
    @get:JvmName("getShownItems") @set:JvmName("setShownItems")
    var items: List<HubItemView<*>>?
        get() = currentList
        set(value) = submitList(value)

    /** Whether the cells take taps; a change rebinds the cells shown. */
    var isEnabled = true
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun createView(parent: ViewGroup, viewType: Int) =
        if (viewType == HubItemView.Sorting.Type) {
            parent.context.getLayoutInflater().inflate(R.layout.sorting_item_for_articles, parent, false)
        } else {
            super.createView(parent, viewType)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicationViewHolder =
        if (viewType == HubItemView.Sorting.Type) SortSpinnerHolder(createView(parent, viewType))
        else super.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: PublicationViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.isEnabled = isEnabled
        if (holder is SortSpinnerHolder) {
            // The spinner adapter and the selection listener share the selected index.
            val selection = Ref.IntRef()
            val current = presenterRef.get()?.selectedFilter
            selection.element = holder.sortOptions.indexOfFirst { it.sorting == current }.coerceAtLeast(0)
            val adapter = SortSpinnerAdapter(holder, selection, holder.itemView.context, R.layout.sorting_spinner_item,
                    holder.sortOptions)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinner = holder.itemView.findViewById<Spinner>(R.id.publications_sorting_spinner)
            spinner.adapter = adapter
            spinner.setSelection(selection.element, false)
            spinner.onItemSelectedListener = SortSelectionListener(adapter, selection, presenterRef)
        }
    }
}
