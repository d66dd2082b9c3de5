/*
 * Hosts a themed grid of interest results under a loading status view, and is wired up by the
 * static bind rather than by the constructor. bind creates the adapter and grid, restores the
 * scroll position the host saved under the tab key, and subscribes observers to the contract's
 * deleteState and itemsList for the given owner. On detach, the view saves that position back into
 * the host's savedStates and runs onClear once. The host and owner are held weakly, so the view
 * does not keep them reachable.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.details.GridSpanSizeLookup
import app.details.ImageLoadController
import app.details.InterestsObserver
import app.details.InterestsScrollListener
import app.details.ObserveViewModelAction
import app.details.SearchInterestsBridge
import app.details.SearchingStatusObserver

import app.feed.decoration.SpacingItemDecoration as SpacingDecoration

import app.nav.NavigationHost

import app.publications.ui.InterestsListAdapter as InterestsAdapter

import app.search.HomeScreenContract

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

import java.lang.ref.WeakReference

class SearchResultsInterestsView
    : FrameLayout {

    lateinit var loadingStatusView: LoadingStatusView
    private lateinit var itemsRecycler: RecyclerView
    var adapter: InterestsAdapter? = null
    var hostRef: WeakReference<HomeScreenContract> = WeakReference(null)
    private val viewStateKey: String
        get() = "interestsTab"
    private val activity: NavigationHost
    private var ownerRef: WeakReference<LifecycleOwner> = WeakReference(null)
    private var scrollListener: RecyclerView.OnScrollListener? = null
    // bind sets this; onDetachedFromWindow runs it and then drops it, so it fires at most once per
    // bind.
    var onClear: (() -> Unit)? = null

    constructor(
        activity: NavigationHost
    ) : super(ContextThemeWrapper(activity as Context, R.style.Theme_Pressreader_DarkHomefeed)) {
        this.activity = activity

        LayoutInflater.from(ContextThemeWrapper(context, R.style.Theme_Pressreader_DarkHomefeed)).inflate(R.layout.search_results_interests_view, this)?.apply {
            loadingStatusView = findViewById(R.id.search_results_interests_loading_status_view)
            itemsRecycler = findViewById(R.id.search_results_interests_items_view)
        }

        clipToPadding = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val host = hostRef.get()
        // The state is saved under the same key that bind restores from, so a re-bound view
        // returns to its previous scroll position.
        host?.savedStates?.put(viewStateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        onClear?.invoke()
        onClear = null
    }

    companion object {
        @JvmStatic
        fun bind(
            view: SearchResultsInterestsView,
            owner: LifecycleOwner,
            contract: HomeScreenContract
        ) {
            view.hostRef = WeakReference(contract)
            view.ownerRef = WeakReference(owner)
            val controller = ImageLoadController().also {
                it.listener = SearchInterestsBridge(view)
            }
            val spanCount = view.context.resources.getInteger(R.integer.interest_grid_column_count)
            val padding = view.context.resources.getDimension(R.dimen.search_result_interests_padding).toInt()
            view.adapter = InterestsAdapter(controller, false).apply {
                // This is the width per column after padding on both outer sides and between
                // columns: width 1000, padding 20 and 3 columns give (1000 - 80) / 3 = 306. An
                // unmeasured view has width 0, which gives a negative value, so the adapter's
                // existing itemWidth is kept.
                itemWidth = itemWidth.coerceAtLeast((view.width - padding * (spanCount + 1)) / spanCount)
            }
            val layoutManager = GridLayoutManager(view.context, spanCount).also {
                it.spanSizeLookup = GridSpanSizeLookup(spanCount)
            }
            view.itemsRecycler.layoutManager = layoutManager
            // This must follow assigning the layout manager; a missing host or saved entry passes
            // null.
            layoutManager.onRestoreInstanceState(view.hostRef.get()?.savedStates?.get(view.viewStateKey))
            // Dropping one earlier decoration keeps a repeated bind from stacking spacing.
            if(view.itemsRecycler.itemDecorationCount > 0) {
                view.itemsRecycler.removeItemDecorationAt(0)
            }
            val decoration = SpacingDecoration(padding)
            view.itemsRecycler.addItemDecoration(decoration)
            view.itemsRecycler.setPadding(padding, padding, 0, 0)
            view.itemsRecycler.adapter = view.adapter
            // The listener from a previous bind is removed, so only one scroll listener stays
            // attached.
            view.scrollListener?.let { view.itemsRecycler.removeOnScrollListener(it) }
            view.scrollListener = InterestsScrollListener(view).also {
                view.itemsRecycler.addOnScrollListener(it)
            }

            val loadingObserver = SearchingStatusObserver(view)
            val interestsObserver = InterestsObserver(view)

            contract.deleteState.observe(owner, loadingObserver)
            contract.itemsList.observe(owner, interestsObserver)
            view.onClear = ObserveViewModelAction(view, loadingObserver, interestsObserver)
        }
    }
}
