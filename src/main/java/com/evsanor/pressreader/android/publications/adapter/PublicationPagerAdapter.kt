/*
 * Supplies the pages of a publication's detail pager: an issue-date page always comes first,
 * followed by online stories, supplements and editions in that fixed order when their constructor
 * flags are set. Each page's view is built lazily on its first instantiateItem and kept in a
 * field. Later calls hand back that same view, since destroyItem only detaches it from the
 * container. The issue-date page is rebound from the list last passed to updateNewspapers, while
 * the supplements and editions pages bind once, to the view model's current lists, when first
 * built. The NavigationHost must also be an Android Context, because titles and views cast it.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import app.details.StoriesStateObserver
import app.nav.NavigationHost
import app.search.PublicationDetailsContract as SearchViewModel
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.publications.adapter.PublicationPagerAdapter.PublicationPage.*
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.OnlineStoriesView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class PublicationPagerAdapter(
        private val context: NavigationHost,
        private val viewLifecycleOwner: LifecycleOwner,
        private val viewModel: SearchViewModel,
        showOnlineStories: Boolean,
        showSupplements: Boolean,
        showEditions: Boolean
): PagerAdapter() {

    enum class PublicationPage {
        IssueDate,
        OnlineStories,
        SupplementsView,
        EditionsView
    }

    /**
     * Position order for the pager; for example, with only showSupplements set this is [IssueDate,
     * SupplementsView], so getCount is 2 and position 1 is supplements.
     */
    private val titles: MutableList<PublicationPage> = mutableListOf<PublicationPage>().apply {
        add(PublicationPage.IssueDate)
        if (showOnlineStories)
            add(PublicationPage.OnlineStories)
        if (showSupplements)
            add(PublicationPage.SupplementsView)
        if (showEditions)
            add(PublicationPage.EditionsView)
    }

    var issuesView: PublicationDetailsView? = null
    private var supplementsView: PublicationDetailsView? = null
    private var editionsView: PublicationDetailsView? = null

    var storiesView: OnlineStoriesView? = null

    /**
     * Last list given to updateNewspapers, kept so that an issue-date view built later binds to
     * it; it starts empty.
     */
    private var newspapers: List<HubItem.Newspaper> = emptyList()

    /**
     * The pages in pager order.
     */
    val pages: List<PublicationPage>
        get() = titles

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence {
        val resources = (context as Context).resources
        val resourceId = when (titles[position]) {
            IssueDate -> {
                // The first tab's label follows the selected item's type: Magazine and Book get
                // their own strings, and any other type or no selection falls back to newspapers.
                val selectedItem = viewModel.selectedNewspaper.getValue()

                when (selectedItem?.type) {
                    CatalogItem.Type.Magazine -> R.string.magazines
                    CatalogItem.Type.Book -> R.string.books
                    else -> R.string.newspapers
                }
            }
            OnlineStories -> R.string.online_stories
            SupplementsView -> R.string.supplements
            EditionsView -> R.string.editions
        }
        return resources.getString(resourceId)
    }

    /**
     * instantiateItem returns the page view itself as its key, so a view matches its key only when
     * they are equal.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean =
        view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when(titles[position]) {
            IssueDate -> {
                val dv = issuesView
                    ?: createDetailsView().also { issuesView = it }
                // Runs on every instantiation after the field is set, so a reused view is also
                // rebound to the latest stored list.
                updateNewspapers(newspapers)
                container.addView(dv)
                dv
            }
            OnlineStories -> {
                // Earlier results are cleared each time this page is instantiated, even when the
                // cached view is reused.
                viewModel.clearResults()
                val sv = storiesView
                    ?: OnlineStoriesView(context, viewModel.cid!!).also {
                        val footerSize = container.resources.getDimensionPixelOffset(R.dimen.footer_button_container_height)
                        // Only the bottom padding changes, to the footer container height; the
                        // other three keep their current values.
                        it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, footerSize)
                        viewModel.errorMessage.observe(viewLifecycleOwner, StoriesStateObserver(it))
                        storiesView = it
                    }
                container.addView(sv)
                sv
            }
            SupplementsView -> {
                val dv = supplementsView
                    ?: createDetailsView().also {
                        supplementsView = it
                        // Bound once, with the recent list's value at creation, which must be
                        // non-null; later changes to that list are not bound again by this
                        // adapter.
                        it.bind(viewModel.recentNewspapers.getValue()!!, viewLifecycleOwner, viewModel, false, true)
                    }
                container.addView(dv)
                dv
            }
            EditionsView -> {
                val dv = editionsView
                    ?: createDetailsView().also {
                        editionsView = it
                        // Same one-time binding as supplements, but from the hub list, which must
                        // be non-null at first build.
                        it.bind(viewModel.hubNewspapers.getValue()!!, viewLifecycleOwner, viewModel, false, true, false, true)
                    }
                container.addView(dv)
                dv
            }
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Only detaches the view; the cached field keeps it for the next instantiateItem at this
        // position.
        container.removeView(view as View?)
    }

    /**
     * Stores the list for issue views built later and rebinds the current issue view at once, if
     * one exists.
     */
    fun updateNewspapers(newspapers: List<HubItem.Newspaper>) {
        this.newspapers = newspapers
        issuesView?.bind(newspapers, viewLifecycleOwner, viewModel, true)
    }

    /**
     * Builds an unbound details view with top and bottom offsets and edge and cell paddings from
     * dimension resources; each caller binds it afterwards.
     */
    private fun createDetailsView() : PublicationDetailsView {
        return PublicationDetailsView(context as Context).apply {
            val res = context.resources
            setTopOffset(res.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
            setBottomOffset(res.getDimensionPixelOffset(R.dimen.footer_button_container_height))
            setRecyclerHorizontalPaddings(
                    res.getDimension(R.dimen.publication_details_publications_edge_padding).toInt(),
                    res.getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
            )
        }
    }
}
