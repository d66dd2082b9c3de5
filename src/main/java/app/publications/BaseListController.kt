package app.publications

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DimensionUtils
import app.books.BookGenre
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.details.CategorySelectionForwarder
import app.details.CountryFilterForwarder
import app.details.FilterRebuildForwarder
import app.details.FilterViewHelper
import app.details.GenreFilterForwarder
import app.details.LanguageFilterForwarder
import app.details.RegionFilterForwarder
import app.divider.LineDividerDecoration
import app.filters.CategoryFilter
import app.filters.CategoryListFilter
import app.filters.CountryFilter
import app.filters.FilterBase
import app.filters.GenreFilter
import app.filters.LanguageFilter
import app.filters.PlainFilter
import app.filters.RegionFilter
import app.newsfeed.BaseController
import app.publications.ui.CategoryAdapter
import app.publications.ui.CountryAdapter
import app.publications.ui.CustomCategoryAdapter
import app.publications.ui.GenreAdapter
import app.publications.ui.LanguageAdapter
import app.publications.ui.RegionAdapter
import app.search.FilterContract
import app.search.PublicationsHubViewModel
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.publications.view.SearchView
import com.evsanor.pressreader.android.view.ValueSequence
import com.google.android.material.appbar.AppBarLayout
import filters.Filter

/**
 * Base of the publication list screens (hub, publication list, issue list). It owns the
 * publications toolbar and the filter overlay: a toolbar filter button publishes a FilterBase on
 * the view model's home state, the overlay lists its choices, and a choice narrows a clone of the
 * filter and opens it. Filters are opened through the parent controller when it is a
 * [FilterListener] (the local store hub), else on this controller's router.
 */
abstract class BaseListController(bundle: Bundle?) : BaseController(bundle) {

    /**
     * Receives the filters a child list opens: a publication list or an order screen
     * (onFilterClick), a search (onFilterOpen).
     */
    interface FilterListener {
        fun onFilterClick(filter: NewspaperFilter, itemView: View)
        fun onFilterOpen(filter: NewspaperFilter, itemView: View)
    }

    @JvmField var publicationsToolbar: PublicationsToolbar? = null
    @JvmField var filterView: PublicationsFilterView? = null
    @JvmField var appBarLayout: AppBarLayout? = null
    @JvmField var searchContainer: LinearLayout? = null

    val toolbar: PublicationsToolbar?
        get() = publicationsToolbar

    /**
     * The screen's view model; its filter data feeds the toolbar and its home state the overlay.
     */
    abstract val viewModel: FilterContract

    open fun getFilterViewModel(): FilterContract = viewModel

    /**
     * The cid of the filter this screen was opened with ("filter" argument), if any.
     */
    open fun getCid(): String? = args.getParcelable<NewspaperFilter>("filter")?.cid

    /**
     * Called after the toolbar was bound again to new filter data.
     */
    open fun onDataRefreshed() {
    }

    /**
     * Closes the filter overlay and the search keyboard.
     */
    open fun reset() {
        filterView?.visibility = View.GONE
        clearSearch()
    }

    open fun clearSearch() {
        publicationsToolbar?.findViewById<SearchView?>(R.id.search)?.hideKeyboardIfFocused()
    }

    private val toolbarListener = object : PublicationsToolbar.FilterListener {
        override fun onFilterSelected(filter: NewspaperFilter) {
            // The search field hands over a clone carrying the typed keyword.
            if (filter.filterKeyword.isNullOrEmpty()) openFilter(filter, null) else openSearch(filter, null)
        }
    }

    private val overlayListener = object : PublicationsFilterView.PublicationsFilterListener {
        override fun onCategorySelected(category: Category?, filter: NewspaperFilter) {
            if (category != null) openCategory(category, filter)
        }

        override fun onRegionSelected(regionInfo: Region) {
            closeFilter()
            openPublications(regionInfo.filter, null)
        }

        override fun onLanguageSelected(language: Language?, filter: NewspaperFilter) {
            if (language == null) return
            closeFilter()
            openPublications(filter.clone().apply {
                this.language = language
                title = language.name
                path = "language.${language.isoCode}"
            }, null)
        }

        override fun onCountrySelected(country: Country?, filter: NewspaperFilter) {
            if (country == null) return
            closeFilter()
            openPublications(filter.clone().apply {
                this.country = country
                title = country.name
                path = "country.${country.isoCode}"
            }, null)
        }

        override fun onGenreSelected(genre: BookGenre?, filter: NewspaperFilter) {
            if (genre == null) return
            closeFilter()
            // "books.<genre id>" is what PublicationsListFragment parses back into the genre.
            openPublications(filter.clone().apply {
                title = genre.name ?: title
                path = "books.${genre.id}"
            }, null)
        }

        override fun onClose() {
            closeFilter()
        }
    }

    fun setToolbar(toolbar: PublicationsToolbar?) {
        publicationsToolbar = toolbar
        appBarLayout = toolbar
        searchContainer = toolbar?.findViewById(R.id.search_container)
        toolbar?.listener = toolbarListener
    }

    fun setFilterView(view: PublicationsFilterView?) {
        filterView = view
        view?.listener = overlayListener
    }

    /**
     * Runs once the toolbar and filter view are set: the overlay follows the view model's home
     * state for as long as the view lives.
     */
    open fun setupViews() {
        getFilterViewModel().homeState.observe(viewLifecycleOwner, Observer<FilterBase?> { state ->
            if (state != null) showFilter(state)
        })
    }

    /**
     * Binds the toolbar to the view model's current filter data. The given top-level filters reach
     * the toolbar only when showFilters is true.
     */
    open fun updateDataAndToolbar(items: List<@JvmWildcard Filter>? = null, showFilters: Boolean = false) {
        val data = getFilterViewModel().filterData.value ?: return
        val filter = args.getParcelable<NewspaperFilter>("filter") ?: app.catalog.NewspaperFiltersKt.createAllFilter()
        val source = if (args.getBoolean("IS_HOME")) ValueSequence.HOME else ValueSequence.EXPLORE
        publicationsToolbar?.bindContent(getFilterViewModel(), filter, data.countries, data.categories ?: emptyList(),
                data.languages, data.regions, if (showFilters) items else null, source, null)
        onDataRefreshed()
    }

    /**
     * Binds the toolbar again with the top-level filters of the current filter data.
     */
    fun applyFilter() {
        updateDataAndToolbar(getFilterViewModel().filterData.value?.topLevelFilters, true)
    }

    fun openFilter(filter: NewspaperFilter, view: View?) {
        val listener = parentController as? FilterListener
        val anchor = view ?: this.view
        if (listener != null && anchor != null) {
            listener.onFilterClick(filter, anchor)
        } else if (filter.cid != null) {
            pageController.openOrderOnDateOnly(dialogRouter, filter.cid, null)
        } else {
            val isPublication = filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty()
            pageController.openCatalogFilter(router, filter, isPublication, !isPublication)
        }
    }

    fun openPublications(filter: NewspaperFilter, view: View?) {
        openFilter(filter, view)
    }

    fun openSearch(filter: NewspaperFilter, view: View?) {
        val listener = parentController as? FilterListener
        val anchor = view ?: this.view
        val isPublication = filter.cid != null || filter.cidList.isNotEmpty()
        if (listener != null && anchor != null) {
            listener.onFilterOpen(filter, anchor)
        } else {
            pageController.openCatalogOrLegacy(router, false, filter, !isPublication)
        }
    }

    fun openCategory(category: Category, filter: NewspaperFilter) {
        closeFilter()
        openPublications(filter.clone().apply {
            this.category = category
            title = category.label
            path = "category.${category.title}"
        }, null)
    }

    private fun closeFilter() {
        filterView?.visibility = View.GONE
    }

    private fun showFilter(state: FilterBase) {
        val overlay = filterView ?: return
        val title: String?
        val adapter: RecyclerView.Adapter<*>
        when (state) {
            is CategoryFilter -> {
                title = overlay.resources.getString(R.string.categories)
                val imagesUrl = (getFilterViewModel() as? PublicationsHubViewModel)?.imagesUrl
                adapter = CategoryAdapter(state.categories ?: emptyList(), imagesUrl, state.filter,
                        DimensionUtils.dpToPx(250), DimensionUtils.dpToPx(90), 0).apply { listener = CategorySelectionForwarder(overlay) }
            }
            is CategoryListFilter -> {
                title = overlay.resources.getString(R.string.categories)
                adapter = CustomCategoryAdapter(state.categories ?: emptyList(), state.filter).apply { listener = FilterRebuildForwarder(overlay) }
            }
            is CountryFilter -> {
                title = overlay.resources.getString(R.string.countries)
                adapter = CountryAdapter(state.countries, state.filter).apply { listener = CountryFilterForwarder(overlay) }
            }
            is LanguageFilter -> {
                title = overlay.resources.getString(R.string.languages)
                adapter = LanguageAdapter(state.languages, state.filter).apply { listener = LanguageFilterForwarder(overlay) }
            }
            is RegionFilter -> {
                title = state.regionsInfo.title
                adapter = RegionAdapter(state.regionsInfo.regions).apply { listener = RegionFilterForwarder(overlay) }
            }
            is GenreFilter -> {
                title = state.filter.title
                adapter = GenreAdapter(state.genres, state.filter).apply { listener = GenreFilterForwarder(overlay) }
            }
            is PlainFilter -> {
                // A top-level filter without choices opens at once.
                openFilter(state.filter, null)
                return
            }
            else -> return
        }
        val divider = LineDividerDecoration(overlay.context, overlay.resources.getColor(R.color.grey_light), 1f)
        val list = FilterViewHelper.findRequiredView(overlay, title, divider, R.id.publications_filter_items_view,
                "filterView.findViewById(R.id.publications_filter_items_view)") as RecyclerView
        list.adapter = adapter
        overlay.visibility = View.VISIBLE
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        reset()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        publicationsToolbar = null
        filterView = null
        appBarLayout = null
        searchContainer = null
    }
}
