/*
 * This receives clicks from the toolbar's row of top-level filter buttons and turns the tapped
 * entry into a home-state filter. The countries and languages entries open their list filters with
 * the full lists, and any other entry is passed on as a plain filter built from its own filter
 * value.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.catalog.Country
import app.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import filters.Filter
import app.filters.CountryFilter
import app.filters.LanguageFilter
import app.filters.PlainFilter
import app.search.HomeStateSource

class FilterItemClickListener(
        private val homeStateSource: HomeStateSource,
        private val filter: NewspaperFilter,
        private val countries: List<Country>,
        private val languages: List<Language>
) : FilterButtonsView.FilterButtonsListener {

    override fun onFilterClick(item: Filter, view: View) {
        homeStateSource.homeState.setValue(when {
            // Types 6 and 7 are the countries and languages entries added by the toolbar
            item.type == 6 -> CountryFilter(filter, countries, view)
            item.type == 7 -> LanguageFilter(filter, languages, view)
            else -> PlainFilter(item.filter, view)
        })
        // Resetting the state to null straight afterwards leaves no filter held there once the
        // click is handled.
        homeStateSource.homeState.setValue(null)
    }
}
