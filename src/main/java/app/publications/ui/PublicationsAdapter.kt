/*
 * Turns a hub screen's list of HubItemView entries into RecyclerView rows, splitting each
 * publications grid into rows of a fixed column count before the list reaches the list adapter's
 * diffing. getItemViewType takes each item's own type, onCreateViewHolder builds a custom view for
 * that code, and onBindViewHolder casts the holder's view by item class and fills it from the item
 * and from publicationsViewModel. Nested scroll positions live in recyclerStates, keyed by filter:
 * onViewRecycled saves them from section views, and binding hands them back to featured and
 * section views. Click handling goes through small listener objects that are built with this
 * adapter on every bind.
 */
package app.publications.ui

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdProvider
import app.catalog.Category
import app.di.ComponentHolder
import app.di.ProviderFactory
import app.di2.AppComponent
import filters.Filter
import app.search.HubScreen
import app.list.NullSafeListAdapter
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.books.view.BooksView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.HubItemView.AdBanner
import com.evsanor.pressreader.android.publications.model.HubItemView.BannerSection
import com.evsanor.pressreader.android.publications.model.HubItemView.Books
import com.evsanor.pressreader.android.publications.model.HubItemView.Categories
import com.evsanor.pressreader.android.publications.model.HubItemView.FeaturedContentRow
import com.evsanor.pressreader.android.publications.model.HubItemView.FeaturedPublications
import com.evsanor.pressreader.android.publications.model.HubItemView.FeaturedPublicationsHeader
import com.evsanor.pressreader.android.publications.model.HubItemView.Filters
import com.evsanor.pressreader.android.publications.model.HubItemView.PublicationsGrid
import com.evsanor.pressreader.android.publications.model.HubItemView.PublicationsHeader
import com.evsanor.pressreader.android.publications.model.HubItemView.PublicationsRow
import com.evsanor.pressreader.android.publications.model.HubItemView.PublicationsSection
import com.evsanor.pressreader.android.publications.model.HubItemView.TextHeader
import com.evsanor.pressreader.android.publications.model.featuredContentToHubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsRowView
import com.evsanor.pressreader.android.publications.view.populate
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.view.AdWrapper

class PublicationsAdapter(
    val publicationsViewModel: HubScreen,
    val viewLifecycleOwner: LifecycleOwner,
) :
    NullSafeListAdapter<HubItemView<*>, PublicationsAdapter.ViewHolder>(
        DIFF_CALLBACK
    ) {
    /**
     * Callbacks the host supplies for taps on see-all links, publications and categories.
     */
    interface Listener {
        fun onSeeAllClick(filter: HubItem.NewspaperFilter)
        fun onPublicationClick(filter: Filter, card: View?)
        fun onCategoryClick(category: Category, filter: NewspaperFilter)
    }

    /** The listener under the hub screen's names. */
    interface HubListener : Listener {
        fun onHubFilterClicked(filter: HubItem.NewspaperFilter)
        fun onFilterClicked(filter: Filter, view: View?)
        fun onCategoryClicked(category: Category, filter: NewspaperFilter)
        /**
         * These defaults forward each Listener call to its hub-named counterpart, so an
         * implementer only writes the three hub methods.
         */
        override fun onSeeAllClick(filter: HubItem.NewspaperFilter) = onHubFilterClicked(filter)
        override fun onPublicationClick(filter: Filter, card: View?) = onFilterClicked(filter, card)
        override fun onCategoryClick(category: Category, filter: NewspaperFilter) = onCategoryClicked(category, filter)
    }

    /**
     * Keeps the root view typed as View; onViewRecycled checks its runtime class to decide what
     * cleanup to run.
     */
    class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)

    /**
     * Stays null until the host assigns it.
     */
    @JvmField var listener: Listener? = null
    /**
     * Passed to every PublicationsRowView on bind; it stays 0 until the host sets the measured
     * width.
     */
    @JvmField var containerWidth = 0
    /**
     * Scroll state per nested list, keyed by filter object, so key equality follows the filter's
     * equals. A value may be null, and entries are only added or replaced here, never removed.
     */
    @JvmField val recyclerStates = LinkedHashMap<Any, Parcelable?>()
    /**
     * Resolved once at construction. The cast fails if the profile component is not a
     * app.di2.AppComponent.
     */
    var advertisementViewBuilder: AdProvider = ProviderFactory.provideAdProvider(
        (ComponentHolder.instance as AppComponent).valueHolder
    )


    /**
     * Non-grid items pass through in order. Each PublicationsGrid is replaced by PublicationsRow
     * items of at most columnCount publications. For example, 7 items with columnCount 3 give i =
     * 0, 3, 6 and rows [0,3), [3,6) and [6,7). A grid with no items yields no rows. The
     * column-count resource must be positive, because step rejects zero or less.
     */
    fun submitGroupedItems(list: List<HubItemView<*>>?, context: Context) {
        // A null list skips grouping and is handed to submitList unchanged.
        var data: List<HubItemView<*>>? = list
        if (list != null) {
            val resultItems = mutableListOf<HubItemView<*>>()
            for (hubItem in list) {
                if (hubItem is PublicationsGrid) {
                    // A grid is split into rows of columnCount publications each
                    val columnCount =
                        context.resources.getInteger(R.integer.publications_column_count)
                    for (i in hubItem.items.indices step columnCount) {
                        // The clamp keeps the last, shorter row inside the list's bounds.
                        val indexEnd = (i + columnCount).coerceAtMost(hubItem.items.size)
                        val subList = hubItem.items.subList(i, indexEnd)
                        // A row shows issues when the filter has a cid or the grid is flagged, and
                        // it is marked as a linked service when the filter path starts with the
                        // prefix.
                        val row = PublicationsRow(
                            subList,
                            hubItem.filter.cid != null || hubItem.haveIssues,
                            hubItem.filter.path.startsWith(LINKED_SERVICE_PREFIX)
                        )
                        resultItems.add(row)
                    }
                } else {
                    resultItems.add(hubItem)
                }
            }
            // The result is a new list, so the caller's list and its grids are left as they were.
            data = resultItems
        }
        // The list adapter diffs against the current list with DIFF_CALLBACK.
        submitList(data)
    }

    /**
     * The item's own type code picks the view in onCreateViewHolder, so it must match one of the
     * companion constants; any other code gets a header view.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    /** Java form of [submitGroupedItems]. */
    fun updateSections(list: List<HubItemView<*>>?, context: Context) = submitGroupedItems(list, context)

    /** The row's item, for the Java row refresher. */
    public override fun getItem(position: Int): HubItemView<*> = super.getItem(position)

    /**
     * Each branch casts itemView to the class onCreateViewHolder made for that type. If an item's
     * class and its type code disagree, the cast throws ClassCastException.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is FeaturedPublications -> {
                val view = holder.itemView as PublicationsFeaturedView
                val filter = item.filter
                // The filter also serves as the key for the saved scroll state read below.
                view.idObject = filter
                view.haveIssues = item.haveIssues
                // A null country becomes an empty string, and a filter with no saved state passes
                // null.
                view.populate(
                    item.items.toHubItemViewPublications(),
                    publicationsViewModel.country ?: "",
                    recyclerStates[filter],
                    filter.mode
                )
            }

            is PublicationsSection -> {
                val view = holder.itemView as PublicationsSectionView
                val filter = item.filter
                // onViewRecycled saves this view's scroll state under idObject, and the next bind
                // for the same filter restores it.
                view.idObject = filter
                // Same rule that submitGroupedItems applies to rows.
                view.haveIssues = item.filter.cid != null || item.haveIssues
                view.linkedService = item.filter.path.startsWith(LINKED_SERVICE_PREFIX)
                view.populate(
                    item.items.toHubItemViewPublications(),
                    publicationsViewModel.country ?: "",
                    recyclerStates[filter],
                    item.filter.mode
                )
            }

            is Filters -> {
                val view = holder.itemView as FilterButtonsView
                view.showFilters(item.items)
                // A new listener wrapper is made on every bind and replaces the previous one.
                view.listener = FilterButtonsListener(this)
            }

            is Categories -> {
                val view = holder.itemView as CategoriesView
                view.listener = CategoriesListener(this)
                // Categories are labelled using the view model's current language.
                view.showCategories(item.items, publicationsViewModel.language)
            }

            is PublicationsHeader -> {
                val view = holder.itemView as PublicationsHeaderView
                view.setSectionHeader(item.title, item.needShowSeeAll)
                // The listener is built with the bound item, so a recycled header reports its
                // newest item.
                view.listener = PublicationsHeaderListener(this, item)
            }

            is FeaturedPublicationsHeader -> {
                val view = holder.itemView as FeaturedPublicationsHeaderView
                view.setHeader(item.featuredTitle, item.title, item.needShowSeeAll)
                view.listener = FeaturedHeaderListener(this, item)
            }

            is TextHeader -> {
                val view = holder.itemView as PublicationsHeaderView
                // Text headers reuse the plain header view, with see-all always hidden.
                view.setSectionHeader(item.firstItem().text, false)
            }

            is PublicationsRow -> {
                val view = holder.itemView as PublicationsRowView
                // This reads the same resource used for grouping, so the row lays out as many
                // columns as it was given items for.
                val columnCount =
                    view.resources.getInteger(R.integer.publications_column_count)
                view.linkedService = item.isLinkedService
                view.haveIssues = item.haveIssues
                view.populate(
                    containerWidth,
                    item.items,
                    publicationsViewModel.country ?: "",
                    columnCount
                )
            }

            is Books -> {
                val view = holder.itemView as BooksView
                // Cell size in pixels from dimension resources.
                val cellHeight = view.resources.getDimensionPixelOffset(
                    R.dimen.publications_publication_cell_height
                )
                val cellWidth = view.resources.getDimensionPixelOffset(
                    R.dimen.publications_publication_cell_width
                )
                val cellSize = Point(cellWidth, cellHeight)
                // A new ThumbnailGridAdapter is made on each bind; it shares the catalog
                // controller's disposables.
                view.bind(
                    ThumbnailGridAdapter(
                        cellSize,
                        false,
                        publicationsViewModel.catalogController.disposables
                    ),
                    viewLifecycleOwner,
                    publicationsViewModel.catalogController
                )
            }

            is BannerSection -> {
                val rv = holder.itemView as BannersView
                // A fresh HubAdapter replaces the banner list's adapter on each bind.
                rv.isNestedScrollingEnabled = false
                rv.adapter = HubAdapter(item.items)
            }

            is AdBanner -> {
                val view = holder.itemView as ViewGroup
                // Clearing first keeps a recycled wrapper from stacking ad views on rebind.
                view.removeAllViews()
                view.addView(
                    AdProvider.DefaultImpls.createNewspaperViewWithDefaults(advertisementViewBuilder,
                        view.context, item.adItem, null, null, null, null, 0x3c, null
                    )
                )
            }

            is FeaturedContentRow -> {

                // Binds like FeaturedPublications, but the items go through
                // featuredContentToHubItemView.
                val view = holder.itemView as PublicationsFeaturedView
                val filter = item.filter
                view.idObject = filter
                view.haveIssues = item.haveIssues
                view.populate(
                    item.items.featuredContentToHubItemView(),
                    publicationsViewModel.country ?: "",
                    recyclerStates[filter],
                    item.filter.mode
                )
            }
            // Other item types bind nothing here.
            else -> {}
        }
    }

    /**
     * Views that hold their own scrolling lists have nested scrolling turned off, so the outer
     * list handles vertical scrolling.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val view: View = when (viewType) {
            TYPE_FILTERS -> FilterButtonsView(context, null).apply {
                isNestedScrollingEnabled = false
            }

            TYPE_CATEGORIES -> CategoriesView(
                context, null
            ).apply {
                isNestedScrollingEnabled = false
            }

            TYPE_SECTION_TITLE -> PublicationsSectionView(
                context, null
            ).apply {
                itemsRecycler.isNestedScrollingEnabled = false
            }

            TYPE_SECTION_ROW -> PublicationsRowView(
                context, null
            ).apply {
                // Rows fill the parent's width and wrap their content's height.
                layoutParams = RecyclerView.LayoutParams(
                    MATCH_PARENT, WRAP_CONTENT
                )
            }

            TYPE_FEATURED -> PublicationsFeaturedView(
                context, null
            ).apply {
                itemsRecycler.isNestedScrollingEnabled = false
            }

            // Same view class as TYPE_FEATURED; the two differ only in how their items are
            // converted on bind.
            TYPE_FEATURED_CONTENT_ROW -> PublicationsFeaturedView(
                context, null
            ).apply {
                itemsRecycler.isNestedScrollingEnabled = false
            }

            TYPE_BANNERS -> BannersView(context, null)
            TYPE_ADVERTISEMENT -> AdWrapper(context)
            TYPE_BOOKS -> BooksView(
                context, null
            ).apply {
                isNestedScrollingEnabled = false
            }

            TYPE_FEATURED_TITLE -> FeaturedPublicationsHeaderView(
                context, null
            ).apply {
                layoutParams = RecyclerView.LayoutParams(
                    MATCH_PARENT, WRAP_CONTENT
                )
            }

            else -> PublicationsHeaderView(
                context, null
            ).apply {
                // Fallback for any code not listed above, and the view that header items bind
                // into.
                layoutParams = RecyclerView.LayoutParams(
                    MATCH_PARENT, WRAP_CONTENT
                )
            }
        }

        return ViewHolder(view)
    }

    /**
     * super runs first, then cleanup by view class.
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        val view = holder.rootView
        if (view is PublicationsSectionView) {
            // State is saved only when a filter was bound, so a view that never got an idObject
            // saves nothing.
            view.idObject?.let {
                recyclerStates[it] = view.recyclerState
            }
            // Disposing ends the view's subscription so it does not keep working after the view
            // leaves the screen.
            view.subscription.dispose()
        } else if (view is PublicationsRowView) {
            view.recycleChildren()
        } else if (view is BooksView) {
            // Removes every observer that viewLifecycleOwner holds on the controller's navigator
            // and pagedGenres, whoever registered them.
            viewLifecycleOwner.let {
                publicationsViewModel.catalogController.let {
                    it.navigator.removeObservers(viewLifecycleOwner)
                    it.pagedGenres.removeObservers(viewLifecycleOwner)
                }
            }
        }
    }

    companion object {
        /**
         * A filter path starting with this marks a linked service, in both rows and sections.
         */
        private const val LINKED_SERVICE_PREFIX = "linked_service."

        /**
         * Type codes returned by item.type. onCreateViewHolder compares against them, and codes
         * missing from this list fall through to the header view.
         */
        private const val TYPE_FEATURED = 1
        private const val TYPE_SECTION_TITLE = 2
        private const val TYPE_SECTION_ROW = 3
        private const val TYPE_FILTERS = 6
        private const val TYPE_CATEGORIES = 7
        private const val TYPE_BOOKS = 13
        private const val TYPE_BANNERS = 18
        private const val TYPE_FEATURED_CONTENT_ROW = 20
        private const val TYPE_FEATURED_TITLE = 24
        private const val TYPE_ADVERTISEMENT = 25

        /**
         * Items count as the same entry when equalsByIds matches, and are rebound only when equals
         * also differs, so an item can change in place without being removed and re-inserted.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<HubItemView<*>> =
            object : DiffUtil.ItemCallback<HubItemView<*>>() {
                override fun areItemsTheSame(old: HubItemView<*>, new: HubItemView<*>): Boolean {
                    return old.equalsByIds(new)
                }

                override fun areContentsTheSame(old: HubItemView<*>, new: HubItemView<*>): Boolean {
                    return old == new
                }
            }
    }

}
