/*
 * On click, this puts a country filter into the shared home state, made from the base newspaper
 * filter, the country list and the clicked view, and then resets that state to null.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.catalog.Country
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.filters.CountryFilter
import app.search.HomeStateSource

class CountriesClickListener(
        private val homeStateSource: HomeStateSource,
        private val filter: NewspaperFilter,
        private val countries: List<Country>
) : View.OnClickListener {

    override fun onClick(v: View) {
        homeStateSource.homeState.setValue(CountryFilter(filter, countries, v))
        homeStateSource.homeState.setValue(null)
    }
}
