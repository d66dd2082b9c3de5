/*
 * Shows publication search results as a grid under a loading status view, and the view itself
 * observes search result resources. onChanged turns each successful result into hub items with a
 * sorting header first, and hands them to an adapter that must already be set on the recycler.
 * Padding is recomputed from an edge padding and a horizontal spacing that callers can override,
 * while top and bottom offsets are set separately. On detach, the grid's scroll state is saved
 * into the host under the tab key, the disposables are released and onClear runs once.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.details.PublicationsSpanSizeLookup

import app.feed.decoration.SpacingItemDecoration as SpacingDecoration

import app.publications.ui.PublicationsListAdapter as PublicationsAdapter

import app.search.HomeScreenContract

import app.service.Resource

import app.messages.ViewHelpers

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView

import java.lang.ref.WeakReference

import io.reactivex.disposables.CompositeDisposable

class SearchResultsPublicationsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
)
    : FrameLayout(context, attrs),
        Observer<Resource<PublicationsSearchResult>> {

    private lateinit var loadingStatusView: LoadingStatusView
    lateinit var itemsRecycler: RecyclerView
    @JvmField val disposables = CompositeDisposable()
    private val publications = mutableListOf<CatalogItem>()
    // Property initializers run before the init block below, so these spacings are ready when init
    // adds the decoration and calls updatePadding.
    val verticalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
    @JvmField var horizontalItemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
    // The value -1 means no override, and updatePadding then falls back to the edge padding
    // dimension.
    private var edgePadding = -1
    @JvmField var hostRef: WeakReference<HomeScreenContract> = WeakReference(null)
    @JvmField val viewStateKey = "publicationsTab"
    @JvmField var onClear: (() -> Unit)? = null
    /** The router of the screen showing the results, which their cells open on. */
    @JvmField var currentRouter: com.bluelinelabs.conductor.Router? = null

    // Null resources are ignored; any other resource drives the status view with the searching
    // text.
    @JvmField val loadingObserver = object : Observer<Resource<Boolean>> {
        override fun onChanged(o: Resource<Boolean>?) {
            o?.let {
                ViewHelpers.bindLoadingStatus(it, loadingStatusView, context.resources.getString(R.string.searching))
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)?.apply {
            loadingStatusView = findViewById(R.id.search_results_publications_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_publications_items_view)

            // This clears every decoration the inflated layout may carry before the spacing
            // decoration is added.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(defaultIndex)
            }
            val spanCount = resources.getInteger(R.integer.publications_column_count)
            itemsRecycler.layoutManager = GridLayoutManager(context, spanCount).also { manager ->
                manager.orientation = RecyclerView.VERTICAL
                manager.spanSizeLookup = PublicationsSpanSizeLookup(this@SearchResultsPublicationsView, spanCount)
            }
            itemsRecycler.addItemDecoration(SpacingDecoration(verticalItemSpacing).apply {
                excludedClasses = arrayListOf<Class<*>>(ServiceSelectionFrameLayout::class.java)
            })

            updatePadding()
        }
    }

    override fun onChanged(o: Resource<PublicationsSearchResult>?) {
        o?.let {
            // This throws if the recycler has no PublicationsAdapter yet, so one must be set
            // before any result is delivered.
            val adapter = itemsRecycler.adapter as PublicationsAdapter
            when (it) {
                is Resource.Success -> {
                    // New newspapers skip those already in publications, and a null newspapers
                    // value leaves the list null, so the adapter receives null items.
                    val newspapers = it.value.newspapers.value?.filter { !publications.contains(it) }?.map {
                        HubItemView.Publication(
                            HubItem.Newspaper(
                                it,
                                false
                            )
                        )
                    }?.toMutableList<HubItemView<*>>()
                    val existing = publications.map {
                        HubItemView.Publication(
                            HubItem.Newspaper(
                                it,
                                false
                            )
                        )
                    }.toMutableList()

                    // For example, result [A, B] with no existing publications becomes [Sorting,
                    // A, B]; existing entries go right after the header, ahead of the new ones.
                    newspapers?.apply {
                        if (size > 0 && first() !is HubItemView.Sorting) {
                            add(0, HubItemView.Sorting())
                        }
                        if (existing.isNotEmpty()) {
                            addAll(1, existing)
                        }
                    }
                    adapter.items = newspapers
                    adapter.isEnabled = it.enabled
                }
                is Resource.Idle -> {
                    // Idle empties the grid, while any other state leaves the items untouched.
                    adapter.items = null
                    adapter.notifyDataSetChanged()
                }
                else -> {}
            }
        }
    }

    // For example, edge padding 16 and spacing 8 give a left padding of 16 and a right padding of
    // 8, and top and bottom are kept.
    fun updatePadding() {
        var padding = edgePadding
        // Zero or negative values, including the -1 default, fall back to the resource.
        if (padding <= 0) {
            padding = resources
                .getDimensionPixelOffset(R.dimen.publications_edge_padding)
        }

        //Remove horizontal space from RecyclerView padding.
        itemsRecycler.setPadding(padding, itemsRecycler.paddingTop, padding - horizontalItemSpacing, itemsRecycler.paddingBottom)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val host = hostRef.get()
        host?.savedStates?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        // After this, anything added to disposables is disposed as soon as it is added.
        disposables.dispose()
        onClear?.invoke()
        onClear = null
    }

    fun setRecyclerHorizontalPaddings(edgePadding: Int, horizontalSpacing: Int) {
        this.edgePadding = edgePadding
        this.horizontalItemSpacing = horizontalSpacing

        // The padding is recomputed right away, and an edgePadding of zero or less reverts to the
        // resource value.
        updatePadding()
    }

    fun setTopOffset(pixels: Int) {
        with(itemsRecycler) {
            // Only the top changes, so the left and right set by updatePadding are kept.
            setPadding(paddingLeft, pixels, paddingRight, paddingBottom)
        }
    }

    fun setBottomOffset(pixels: Int) {
        with(itemsRecycler) {
            setPadding(paddingLeft, paddingTop, paddingRight, pixels)
        }
    }

    companion object {
        /**
         * init removes the decoration at this index repeatedly while any decorations remain.
         */
        @JvmField val defaultIndex = 0
    }

    /** Java's accessor forms of onClear (ViewAttachAction uses both these and the field). */
    fun getOnClear(): (() -> Unit)? = onClear

    // Whatever is set here runs once on the next detach and is then cleared.
    fun setOnClear(value: (() -> Unit)?) {
        onClear = value
    }
}
