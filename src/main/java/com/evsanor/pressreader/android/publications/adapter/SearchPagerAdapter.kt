/*
 * Drives a search results pager whose pages are the SearchResultType values held in visibleTypes,
 * always ordered by enum ordinal because the set is a TreeSet of enums. The constructor flags seed
 * that set and register view-model observers for the article, publication and interest results,
 * each handed this adapter. When showAllResults is false, updateType inserts or removes a type's
 * page as its list becomes non-empty or empty, with matching notify calls. Page views are created
 * per type ordinal in onCreateViewHolder and bound by their class in the private onBindViewHolder.
 * They are bound again for all current children whenever the RecyclerView reattaches to a window.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.details.InterestsClickHandler
import app.details.ViewAttachAction
import logging.Logger
import app.nav.NavigationHost
import app.newspaper.whenLaidOut
import app.publications.ui.ArticlesSearchObserver
import app.publications.ui.FilterSelectionListener
import app.publications.ui.InterestsObserver
import app.publications.ui.PublicationsSearchObserver
import app.search.HomeScreenContract
import com.bluelinelabs.conductor.Router
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter.SearchResultType.*
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import java.lang.ref.WeakReference
import java.util.TreeSet

private const val TAG = "SearchPagerAdapter"

class SearchPagerAdapter(
    val context: NavigationHost,
    private val router: Router?,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: HomeScreenContract,
    private val searchFilter: FilterSelectionListener?,
    showAll: Boolean,
    private val showPublications: Boolean,
    private val showArticles: Boolean,
    private val showInterests: Boolean,
    private val showAllResults: Boolean = true,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** Java's default-argument form: bit 512 of mask gives showAllResults its default (true). */
    constructor(
        context: NavigationHost, router: Router?, viewLifecycleOwner: LifecycleOwner, viewModel: HomeScreenContract,
        searchFilter: FilterSelectionListener?, showAll: Boolean, showPublications: Boolean, showArticles: Boolean,
        showInterests: Boolean, showAllResults: Boolean, mask: Int
    ) : this(context, router, viewLifecycleOwner, viewModel, searchFilter, showAll, showPublications, showArticles,
        showInterests, if (mask and 512 != 0) true else showAllResults)

    enum class SearchResultType {
        All,
        Publications,
        Articles,
        Interests;

        var isDimmed: Boolean = false
    }

    /**
     * Sorted by ordinal, so the position order is All, Publications, Articles, Interests whatever
     * the order of adds; position lookups and updateType's indexes both depend on that.
     */
    @JvmField val visibleTypes: TreeSet<SearchResultType> = TreeSet()

    /** The visible types under the name the page callback reads. */
    @JvmField val types: Set<SearchResultType> = visibleTypes

    init {
        if (showAll) {
            visibleTypes.add(All)
        }
        if (showPublications) {
            visibleTypes.add(Publications)
        }
        if (showArticles) {
            visibleTypes.add(Articles)
        }
        if (showInterests) {
            visibleTypes.add(Interests)
        }

        // Each observer is handed this adapter; a type whose flag is false gets no observer here.
        if (showArticles) {
            viewModel.articlesSearchResult.observe(viewLifecycleOwner, ArticlesSearchObserver(this))
        }
        if (showPublications) {
            viewModel.publicationsSearchResult.observe(viewLifecycleOwner, PublicationsSearchObserver(this))
        }
        if (showInterests) {
            viewModel.itemsList.observe(viewLifecycleOwner, InterestsObserver(this))
        }
    }

    /**
     * Copies the set to a list on each call; for example, visible {Publications, Interests} gives
     * position 1 → Interests → view type 3.
     */
    override fun getItemViewType(position: Int): Int =
        visibleTypes.toList()[position].ordinal

    override fun getItemCount(): Int = visibleTypes.size

    companion object {

        /** Java form of [updateType]. */
        @JvmStatic
        fun updateItems(adapter: SearchPagerAdapter, list: List<*>?, type: SearchResultType) =
            updateType(adapter, list, type)

        // Adds or removes the page for [type] as its results appear or vanish; the selected page is kept
        fun updateType(
            adapter: SearchPagerAdapter,
            list: List<*>?,
            type: SearchResultType
        ) {
            // With showAllResults true, the default, the pages set in init never change, whatever
            // results arrive.
            if (adapter.showAllResults) return

            when {
                list.isNullOrEmpty() -> {
                    // An empty type that equals the view model's publicationItems value is left in
                    // place.
                    if (adapter.viewModel.publicationItems.getValue() == type) {
                        return
                    }

                    // The index is read before removal, so the notification names the position the
                    // page had; a type not shown gives -1 and nothing changes.
                    val index = adapter.visibleTypes.indexOf(type)
                    if (index >= 0) {
                        adapter.apply {
                            visibleTypes.remove(type)
                            notifyItemRemoved(index)
                        }
                    }
                }
                // A non-empty list for a type already shown matches no branch and changes nothing.
                !adapter.visibleTypes.contains(type) -> {
                    adapter.apply {
                        visibleTypes.add(type)
                        // The index is taken after the add, from sorted order; for example, with
                        // {All, Articles} shown, adding Publications notifies an insertion at 1.
                        notifyItemInserted(visibleTypes.indexOf(type))
                    }
                }

            }
        }
    }

    /**
     * Dispatches on the view's class, not the position; All pages are SearchResultsArticlesView
     * and so take the articles branch.
     */
    private fun onBindViewHolder(view: View) {
        when (view) {
            is SearchResultsPublicationsView -> {
                // Held weakly, so the page view keeps no strong reference to the view model.
                view.hostRef = WeakReference(viewModel)
                val adapter = view.itemsRecycler.adapter
                whenLaidOut(view, ViewAttachAction(view, viewLifecycleOwner, viewModel))
            }
            is SearchResultsArticlesView -> {
                view.bindViewModel(viewLifecycleOwner, viewModel, searchFilter)
            }
            is SearchResultsInterestsView -> {
                whenLaidOut(view, InterestsClickHandler(view, viewLifecycleOwner, viewModel))
            }
            else -> {
                // A view built by the fallback branch of onCreateViewHolder ends up here and is
                // only logged.
                Logger.error(TAG, "Bind unknown view type: ${view::class.java.simpleName}")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position is not used; the holder's view class alone decides the binding.
        onBindViewHolder(holder.itemView)
    }

    // The pages drop their observers as they leave the window, and a kept search view comes back
    // with the same pages: each one is bound again when the list is back on the window, at its
    // layout in the window's next pass (a page kept in place would wait for a swipe to move it,
    // whose layout is outside that pass and loses the layout its bind asks for).
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            // Walks only the child views attached at that moment, rebinding each and asking it for
            // a fresh layout.
            override fun onViewAttachedToWindow(v: View) =
                (0 until recyclerView.childCount).map(recyclerView::getChildAt).forEach { onBindViewHolder(it); it.requestLayout() }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is an ordinal from getItemViewType; All and Articles share a view class and are
        // told apart by showingAllResults.
        val view = when (viewType) {
            // Within this method only this branch casts the host to Context, so the host must be
            // one.
            Publications.ordinal -> SearchResultsPublicationsView(context as Context).apply {
                setBottomOffset(context.resources
                    .getDimensionPixelOffset(R.dimen.footer_button_container_height))
                currentRouter = router
            }
            All.ordinal -> SearchResultsArticlesView(context).apply {
                showingAllResults = true
                currentRouter = router
            }
            Articles.ordinal -> SearchResultsArticlesView(context).apply {
                showingAllResults = false
                currentRouter = router
            }
            Interests.ordinal -> SearchResultsInterestsView(context)
            else -> {
                Logger.error(TAG, "Create unknown view type: $viewType")
                // Unknown types get an empty plain View so that a holder is still returned.
                View(parent.context)
            }
        }
        // Match-parent sizing makes every page fill the pager.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
        return object : RecyclerView.ViewHolder(view) {}
    }
}
