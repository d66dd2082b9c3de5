/*
 * Builds the collapsing app bar of the publications screen: it inflates the toolbar layout, keeps
 * references to its buttons and title, and moves and shrinks the title as the bar scrolls.
 * bindContent decides from the filter and the catalog lists which filter buttons show. It wires
 * each button to a click listener that writes filter objects into the shared HomeStateSource,
 * while setupSearch reports a keyword copy of the filter to the FilterListener. Resource flags and
 * the config's top web-view banner flag change the layout both during construction and on binding.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.view.ValueSequence
import com.evsanor.pressreader.android.view.WebViewerLayout
import filters.Filter
import app.search.HomeStateSource
import app.di.AppComponent2 as ServiceLocator
import app.analytics.DimensionUtils
import ui.ToolbarUtils
import kotlin.math.abs

/**
 * init calls the open methods shouldHideNavigationIcon and onLayoutInflated before a subclass's
 * own properties are initialized, so overrides must not rely on those properties.
 */
@Suppress("LeakingThis")
open class PublicationsToolbar(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {
    interface FilterListener {
        fun onFilterSelected(filter: NewspaperFilter)
    }

    /**
     * This receives the filter chosen through the search icon or the search field; while it is
     * null those events are dropped.
     */
    var listener: FilterListener? = null
    /**
     * This is the distance the title is lifted when the bar is expanded with filters showing; init
     * reads it from resources.
     */
    var titleOffsetY = 0f
    /**
     * The horizontal shift is applied in full when the bar is collapsed; it stays 0 unless set
     * from outside.
     */
    var titleOffsetX = 0f
    var titleSmallFontSize = 12f
    var titleLargeFontSize = 20f
    var titlePadding = 0f


    /**
     * shouldHideNavigationIcon returns this, so the base class always removes the navigation icon
     * and only an override can keep it.
     */
    private val hideNavigationIcon: Boolean = true
    private val searchMinimizedToIcon = context.resources.getBoolean(R.bool.publications_search_minimized_to_icon)
    /**
     * When this is true, the offset listener never moves the title, and bindContent shows the
     * fixed title instead.
     */
    protected val toolbarAlwaysCollapsed = context.resources.getBoolean(R.bool.publications_toolbar_always_collapsed)

    // Moves and scales the title while the app bar collapses
    private val offsetChangedListener = AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, i: Int ->
        if (toolbarAlwaysCollapsed) return@OnOffsetChangedListener

        // i is 0 when the bar is fully expanded and falls to -totalScrollRange when it is
        // collapsed, so percentage runs from 0 to 1. For example, a range of 200 and i = -50 give
        // 0.25, and a range of 0 gives 0 to avoid dividing by zero.
        val offset = appBarLayout.totalScrollRange
        val percentage = if (offset != 0) abs(i.toFloat() / offset) else 0f
        toolbarTitle.translationX = titleOffsetX * percentage

        var hasFilters = (findViewById<View>(R.id.filters_container).isVisible && (
                !categoriesButton.isGone
                    || !countriesButton.isGone
                    || !languagesButton.isGone
                    || !regionsButton.isGone
                    || !genresButton.isGone
                    || !topLevelFilters.isGone))

        // With filters showing, the title moves from -titleOffsetY when expanded to 0 when
        // collapsed; an offset of 40 at percentage 0.25 gives -30.
        if (hasFilters) {
            toolbarTitle.translationY = titleOffsetY * (percentage - 1)
        } else {
            toolbarTitle.translationY = 0f
        }

        // Pivoting on the left edge and the vertical middle keeps the title anchored on its left
        // while it scales.
        toolbarTitle.pivotX = 0f
        toolbarTitle.pivotY = (toolbarTitle.height / 2).toFloat()

        // The scale shrinks from 1.0 when expanded to 0.6 when collapsed; percentage 0.25 gives
        // 0.9.
        toolbarTitle.scaleX = 0.6f + 0.4f * (1 - percentage)
        toolbarTitle.scaleY = 0.6f + 0.4f * (1 - percentage)

        // With the top banner enabled, everything set above is overwritten: the title keeps its
        // collapsed size and x shift and moves up by the remaining scroll distance, so a range of
        // 200 and i = -50 give -150.
        if (ServiceLocator.getInstance().getConfig().webViewTopBanner.isEnable) {
            toolbarTitle.translationX = titleOffsetX
            toolbarTitle.translationY = -(totalScrollRange + i).toFloat()

            toolbarTitle.pivotX = 0f
            toolbarTitle.pivotY = (toolbarTitle.height / 2).toFloat()

            toolbarTitle.scaleX = 0.6f
            toolbarTitle.scaleY = 0.6f
        }
    }

    /**
     * All of these views are assigned in init right after inflation; reading them before that
     * throws.
     */
    lateinit var topLevelFilters: FilterButtonsView
    lateinit var categoriesButton: View
    lateinit var countriesButton: View
    lateinit var regionsButton: View
    lateinit var regionsButtonText: TextView
    lateinit var languagesButton: View
    lateinit var genresButton: View
    lateinit var customCategoriesButton: View
    lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var toolbarTitle: TextView
    lateinit var toolbarTools: Toolbar
    lateinit var webViewBanner: WebViewerLayout
    lateinit var expandedToolbar: View
    lateinit var publicationFiltersPaddingView: View
    lateinit var viewBackgroundToHideFilters: View

    init {
        this.titleOffsetY = context.resources.getDimension(R.dimen.publications_title_offset_y)
        this.titleSmallFontSize = context.resources.getDimension(R.dimen.publications_title_small_font)
        this.titleLargeFontSize = context.resources.getDimension(R.dimen.publications_title_large_font)
        this.titlePadding = context.resources.getDimension(R.dimen.publications_title_padding_right)

        // Inflating with this view as the root attaches the layout to the toolbar and returns the
        // toolbar itself, so it refers to this AppBarLayout.
        LayoutInflater.from(context).inflate(R.layout.publication_toolbar, this)?.let {
            addOnOffsetChangedListener(offsetChangedListener)

            topLevelFilters = it.findViewById(R.id.top_level_filters)
            categoriesButton = it.findViewById(R.id.categories)
            countriesButton = it.findViewById(R.id.countries)
            regionsButton = it.findViewById(R.id.regions)
            // The regions text is the title child inside the regions button, not a separate
            // top-level view.
            regionsButtonText = regionsButton.findViewById(R.id.title)
            languagesButton = it.findViewById(R.id.languages)
            genresButton = it.findViewById(R.id.genres)
            customCategoriesButton = it.findViewById(R.id.custom_categories)
            collapsingToolbar = it.findViewById(R.id.publications_collapsing_toolbar_layout)
            toolbarTitle = it.findViewById(R.id.publication_toolbar_title)
            toolbarTools = it.findViewById(R.id.tools)
            webViewBanner = it.findViewById(R.id.webview)
            expandedToolbar = it.findViewById(R.id.expanded_toolbar)
            publicationFiltersPaddingView = it.findViewById(R.id.publication_filters_padding)
            viewBackgroundToHideFilters = it.findViewById<View>(R.id.toolbar_background_to_hide_filters_below)

            if (shouldHideNavigationIcon()) {
                toolbarTools.navigationIcon = null
            }

            // The resource flag sets the starting visibility; bindContent may still force the
            // container visible when the banner is on.
            it.findViewById<FrameLayout>(R.id.filters_container)?.let { filtersContainer ->
                ToolbarUtils.setVisible(filtersContainer, it.resources.getBoolean(R.bool.publications_show_filters))
            }

            it.findViewById<View>(R.id.web_view_container).isVisible =
                    ServiceLocator.getInstance().getConfig().webViewTopBanner.isEnable

            // The background view is stretched up by the toolbar height: a negative top margin
            // plus an equal height increase keep its bottom edge in place. For example, a height
            // of 100 and a toolbar of 56 give a top margin of -56 and a height of 156.
            if (ServiceLocator.getInstance().getConfig().webViewTopBanner.isEnable) {
                val params = viewBackgroundToHideFilters.layoutParams as CollapsingToolbarLayout.LayoutParams
                val toolbarHeight = DimensionUtils.getToolbarHeight(context)
                params.topMargin = -toolbarHeight
                params.height += toolbarHeight

                publicationFiltersPaddingView.isGone = true
            }

            // This subclass hook runs only after every lateinit view has been assigned.
            onLayoutInflated()
        }
        setBackgroundColor(context.resources.getColor(R.color.viewcontroller_bg))
    }

    open fun onLayoutInflated() {
    }

    /**
     * When top-level filters are given, a single row of filter buttons replaces the separate
     * buttons. Otherwise each separate button shows only if its list has at least two entries.
     * Every call replaces the click listeners with ones that capture this call's lists.
     */
    open fun bindContent(
            model: HomeStateSource,
            filter: NewspaperFilter,
            countries: List<Country>,
            categories: List<Category>,
            languages: List<Language>,
            regionsInfo: RegionsInfo? = null,
            topLevelListFilters: List<Filter>?,
            typeName: ValueSequence?,
            customCategories: List<Category>? = null
    ) {
        if (toolbarAlwaysCollapsed) showFixedTitle()

        // With the banner on, the filters container is shown regardless of the resource flag,
        // unless the filter groups data.
        if (ServiceLocator.getInstance().getConfig().webViewTopBanner.isEnable && !filter.groupData) {
            findViewById<View>(R.id.filters_container)?.let { ToolbarUtils.setVisible(it, true) }
        }

        if (filter.allowDisplayFilterPanel) {
            var margin = 0
            val hasTopLevelFilters = if (!topLevelListFilters.isNullOrEmpty()) {
                topLevelFilters.isVisible = true

                val topLevelFilters = mutableListOf<Filter>()
                // Type 6 opens the countries filter, type 7 the languages filter
                if (countries.size >= 2) {
                    topLevelFilters.add(Filter(6, resources.getString(R.string.countries)))
                }
                if (languages.size >= 2) {
                    topLevelFilters.add(Filter(7, resources.getString(R.string.languages)))
                }
                topLevelFilters.addAll(topLevelListFilters)

                this.topLevelFilters.showFilters(topLevelFilters.map { HubItem.Filter(it) })
                this.topLevelFilters.listener = FilterItemClickListener(model, filter, countries, languages)
                true
            } else {
                // Without the top-level row, the separate buttons get edge padding on the left;
                // with the row, the padding stays 0.
                margin = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                topLevelFilters.isGone = true
                false
            }

            findViewById<View>(R.id.filters).setPadding(margin, 0, 0, 0)
            categoriesButton.isGone = hasTopLevelFilters || categories.size < 2
            countriesButton.isGone = hasTopLevelFilters || countries.size < 2
            languagesButton.isGone = hasTopLevelFilters || languages.size < 2
            genresButton.isGone = true

            // The custom categories button needs at least two custom categories and no top-level
            // row.
            customCategoriesButton.isGone = hasTopLevelFilters || customCategories.isNullOrEmpty() || customCategories.size < 2

            // Regions take the place of countries: they show only when neither the top-level row
            // nor the countries button is visible and regionsInfo has a non-empty list. With 3
            // countries, regions stay hidden.
            val regions = if (hasTopLevelFilters || (countries.size >= 2)) null else regionsInfo?.regions
            regionsButton.isGone = regions.isNullOrEmpty()

            // The title is set even when the regions button is hidden.
            regionsButtonText.text = regionsInfo?.title

            // Listeners are attached even to hidden buttons; the regions and custom listeners
            // ignore clicks when their data is null.
            categoriesButton.setOnClickListener(CategoriesClickListener(model, filter, categories))
            countriesButton.setOnClickListener(CountriesClickListener(model, filter, countries))
            languagesButton.setOnClickListener(LanguagesClickListener(model, filter, languages))
            regionsButton.setOnClickListener(RegionsClickListener(regionsInfo, model, filter))
            customCategoriesButton.setOnClickListener(CustomCategoriesClickListener(customCategories, model, filter))
        } else {
            categoriesButton.isGone = true
            countriesButton.isGone = true
            languagesButton.isGone = true
            regionsButton.isGone = true
            genresButton.isGone = true
            customCategoriesButton.isGone = true
        }
        // Search is wired on both branches, so the search entry points work even when the filter
        // panel is disabled.
        setupSearch(filter)
    }

    fun setupSearch(filter: NewspaperFilter) {
        // The icon reports the filter unchanged, while the search field below reports a copy that
        // carries the keyword.
        findViewById<View>(R.id.icon_search).setOnClickListener {
            listener?.onFilterSelected(filter)
        }

        findViewById<SearchView>(R.id.search).listener = (object : SearchView.SearchListener {
            override fun onSearch(s: String) {
                // Empty text is ignored unless the config allows an empty search.
                if (s.isNotEmpty() || ServiceLocator.getInstance().getConfig().searchField.isCanBeEmpty) {
                    // Cloning keeps the keyword out of the captured filter, which the search icon
                    // still reports as it is.
                    val f = filter.clone().also { it.filterKeyword = s }
                    listener?.onFilterSelected(f)

                    findViewById<SearchView>(R.id.search).let { searchView ->
                        val l = searchView.listener
                        // The listener is detached while the field is reset and restored
                        // afterwards, so anything the reset reports does not reach this handler
                        // again.
                        searchView.listener = null
                        searchView.setText("")
                        searchView.hideKeyboardAndClearFocus(false)
                        searchView.findViewById<View>(R.id.searchClose).isVisible = false
                        searchView.listener = l
                    }
                }
            }

            override fun onBack() {
            }

            override fun onClose() {
            }
        })
    }

    /**
     * Shows or hides the search field row.
     */
    open fun setSearchViewVisible(searchViewVisible: Boolean) {
        findViewById<View>(R.id.search_container).isVisible = searchViewVisible
    }

    open fun shouldHideNavigationIcon(): Boolean {
        return hideNavigationIcon
    }

    open fun isSearchMinimizedToIcon(): Boolean {
        return searchMinimizedToIcon
    }

    /**
     * bindContent calls this when the bar is always collapsed; there the offset listener returns
     * early and never moves the animated title.
     */
    fun showFixedTitle() {
        findViewById<View>(R.id.publication_filters_padding).layoutParams.height = DimensionUtils.dpToPx(16)
        findViewById<View>(R.id.publication_toolbar_fixed_title).isVisible = true
        toolbarTitle.isGone = true
    }

    /**
     * When search is minimized to an icon, the value controls the whole search row, and the
     * separate icon, the animated title and the extra padding are removed. Otherwise only the icon
     * follows the value. The setter does not run for the initial false.
     */
    var isSearchIconVisible: Boolean = false
        set(value) {
        field = value
        if (isSearchMinimizedToIcon()) {
            findViewById<View>(R.id.search_container).isVisible = value
            findViewById<View>(R.id.icon_search).isGone = true
            toolbarTitle.isGone = true
            publicationFiltersPaddingView.layoutParams.height = DimensionUtils.dpToPx(16)
        } else {
            findViewById<View>(R.id.icon_search).isVisible = value
        }
    }
}
