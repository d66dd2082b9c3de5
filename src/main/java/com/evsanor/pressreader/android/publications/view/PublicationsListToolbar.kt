/*
 * Extends the shared publications toolbar for a publication list screen, adding a tools popup for
 * sorting and view mode. bindContent runs the base binding and then updateFilter, which writes the
 * filter's title, rebuilds the menu and loads the banner. buildMenu refills the menuItems list
 * from two resource flags, checking rows from filter.sort and the viewMode field. The tools icon
 * opens a new popup over that same list, and each row's action gets this toolbar and the filter.
 * The nested listener interfaces map the sort and mode callbacks onto the names used by two
 * screens.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.books.BookGenre
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.localstore.DisplayMode
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.view.ValueSequence
import filters.Filter
import app.details.FilterClickListener
import app.details.LayoutModeSelectListener
import app.details.SortByDateAction
import app.details.SortByListAction
import app.details.SortByRateAction
import app.details.SortByTitleAction
import app.menu.MenuListAdapter as MenuAdapter
import app.menu.MenuItem2
import app.list.ThemedListPopupWindow
import app.search.HomeStateSource
import app.di.AppComponent2 as ServiceLocator

class PublicationsListToolbar(context: Context, attrs: AttributeSet?) :
    PublicationsToolbar(
        context,
        attrs
    ) {

    /**
     * The getter casts the base listener, so reading it throws when that listener is null or not a
     * Listener.
     */
    var detailsListener: Listener
        get() = listener as Listener
        set(value) {
            listener = value
        }

    /**
     * Assigned only when the tools icon is clicked, so reading it before the first click throws.
     */
    lateinit var sortMenu: ThemedListPopupWindow

    /**
     * Shared by buildMenu, which refills it, and by each popup adapter created on click.
     */
    private val menuItems = arrayListOf<MenuItem2>()
    /**
     * Only read in this file, to decide which view-mode row is checked.
     */
    @JvmField var viewMode: ViewMode = ViewMode.Grid

    private var searchViewVisible: Boolean = false
    private var onBackClick: (() -> Unit)? = null

    /**
     * Answers the base class from the flag that setSearchViewVisible stores.
     */
    override fun isSearchMinimizedToIcon(): Boolean = searchViewVisible

    override fun setSearchViewVisible(searchViewVisible: Boolean) {
        this.searchViewVisible = searchViewVisible
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        onBackClick = listener
    }

    interface Listener : PublicationsToolbar.FilterListener {
        fun onSortSelected(filter: NewspaperFilter)
        fun onViewModeSelected(viewMode: ViewMode)
    }

    /**
     * The listener under the issues screen's names: a sort choice is a filter preview, a view mode
     * choice a display mode change.
     */
    /** The listener under the list screen's names: filter click, filter change (sort), mode change. */
    interface ListScreenListener : Listener {
        fun onFilterClick(filter: NewspaperFilter)
        fun onFilterChanged(filter: NewspaperFilter)
        fun onModeChanged(viewMode: ViewMode)
        override fun onFilterSelected(filter: NewspaperFilter) = onFilterClick(filter)
        override fun onSortSelected(filter: NewspaperFilter) = onFilterChanged(filter)
        override fun onViewModeSelected(viewMode: ViewMode) = onModeChanged(viewMode)
    }

    interface PublicationsListToolbarListener : Listener {
        fun onFilterPreview(filter: NewspaperFilter)
        fun onDisplayModeChanged(mode: DisplayMode)
        override fun onSortSelected(filter: NewspaperFilter) = onFilterPreview(filter)
        /**
         * valueOf throws IllegalArgumentException if DisplayMode has no constant with the same
         * name as viewMode.
         */
        override fun onViewModeSelected(viewMode: ViewMode) = onDisplayModeChanged(DisplayMode.valueOf(viewMode.name))
    }

    override fun onLayoutInflated() {
        // Reads the title's horizontal offset from resources once the layout exists.
        titleOffsetX = context.resources.getDimension(R.dimen.publications_title_offset_x)
        // The navigation icon runs the callback from setOnBackClickListener and does nothing if
        // none was given.
        toolbarTools.setNavigationOnClickListener {
            onBackClick?.invoke()
        }

        findViewById<View>(R.id.icon_tools).run {
            setOnClickListener { v ->
                sortMenu = ThemedListPopupWindow.create(this@PublicationsListToolbar.context).apply {
                    this.setAdapter(MenuAdapter(this@PublicationsListToolbar.context, menuItems))
                    anchorView = v
                    show()
                }
            }
        }
    }

    /**
     * Keeps the navigation icon, which serves as the back button here.
     */
    override fun shouldHideNavigationIcon() = false

    fun updateFilter(
        model: HomeStateSource,
        filter: NewspaperFilter,
        bookGenres: List<Pair<BookGenre, Boolean>>,
        pageContent: ValueSequence?
    ) {
        // A toolbar that never expands shows its fixed title before the text is set.
        if (toolbarAlwaysCollapsed) {
            showFixedTitle()
        }

        // The title goes into both the collapsing title and the fixed one, so either can be shown.
        toolbarTitle.text = filter.title
        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text = filter.title

        buildMenu(filter)

        // A non-empty genre list adds start padding, hides the other five filter buttons and shows
        // only the genre button; an empty list leaves all buttons as they were.
        if (bookGenres.isNotEmpty()) {
            findViewById<View>(R.id.filters).setPadding(
                resources.getDimensionPixelOffset(R.dimen.publications_edge_padding),
                0,
                0,
                0
            )
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE
            genresButton.apply {
                visibility = View.VISIBLE
                setOnClickListener(FilterClickListener(model, filter, bookGenres))
            }
        }
        // The banner loads only when ads are enabled in config and page content was given.
        if (ServiceLocator.getInstance().config.advertisementSettings.isAdvertisementDisplayEnabled && pageContent != null) {
            webViewBanner.loadPageContent(pageContent)
        }
    }

    /** Rebuilds the menu's checks after the sort or view mode changed. */
    fun applyFilter(filter: NewspaperFilter) {
        buildMenu(filter)
    }

    fun buildMenu(filter: NewspaperFilter) {
        // Clearing first keeps repeated calls from duplicating rows.
        menuItems.clear()

        // Example: if sorting is enabled and view modes are not, the list holds a header and three
        // sort rows, four items, and the icon is shown; with filter.sort == Rate only the most
        // popular row is checked.
        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {
            // Section header
            menuItems.add(
                MenuItem2(
                    1,
                    0,
                    context.getString(R.string.sorting),
                    null,
                    null
                )
            )
            menuItems.add(
                MenuItem2(
                    0,
                    R.drawable.am_sorting_alphabet,
                    context.getString(R.string.sort_alphabet),
                    null,
                    filter.sort == NewspaperFilter.SortType.Title,
                    SortByTitleAction(this, filter)
                )
            )
            menuItems.add(
                MenuItem2(
                    0,
                    R.drawable.am_sorting_popular,
                    context.getString(R.string.most_popular),
                    null,
                    filter.sort == NewspaperFilter.SortType.Rate,
                    SortByRateAction(this, filter)
                )
            )
            menuItems.add(
                MenuItem2(
                    0,
                    R.drawable.ic_sorting_recent_black_24dp,
                    context.getString(R.string.most_current),
                    null,
                    filter.sort == NewspaperFilter.SortType.Date,
                    SortByDateAction(this, filter)
                )
            )
        }
        // View-mode rows are checked from the viewMode field, not the filter; the List row uses
        // SortByListAction and the Grid row uses LayoutModeSelectListener.
        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {
            // Section header
            menuItems.add(
                MenuItem2(
                    1,
                    0,
                    context.getString(R.string.view),
                    null,
                    null
                )
            )
            menuItems.add(
                MenuItem2(
                    0,
                    R.drawable.am_view_list,
                    context.getString(R.string.list),
                    null,
                    viewMode == ViewMode.List,
                    SortByListAction(this, filter)
                )
            )
            menuItems.add(
                MenuItem2(
                    0,
                    R.drawable.am_view_grid,
                    context.getString(R.string.grid),
                    null,
                    viewMode == ViewMode.Grid,
                    LayoutModeSelectListener(this, filter)
                )
            )
        }

        // The tools icon is shown only when at least one section was added.
        findViewById<View>(R.id.icon_tools).visibility = if (menuItems.isNotEmpty()) View.VISIBLE else View.GONE
    }

    override fun bindContent(
        model: HomeStateSource,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regionInfo: RegionsInfo?,
        tabs: List<Filter>?,
        pageContent: ValueSequence?,
        customCategories: List<Category>?
    ) {
        // The base binding runs first, then updateFilter gets an empty genre list, so this path
        // never shows the genre button.
        super.bindContent(
            model,
            filter,
            countries,
            categories,
            languages,
            regionInfo,
            tabs,
            pageContent,
            customCategories
        )

        updateFilter(model, filter, emptyList(), pageContent)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
