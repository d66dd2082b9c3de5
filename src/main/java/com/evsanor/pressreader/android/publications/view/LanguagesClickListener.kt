/*
 * On click, this places a language filter in the shared home state, built from the base newspaper
 * filter, the language list and the clicked view, and then sets that state back to null.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import app.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import app.filters.LanguageFilter
import app.search.HomeStateSource

class LanguagesClickListener(
        private val homeStateSource: HomeStateSource,
        private val filter: NewspaperFilter,
        private val languages: List<Language>
) : View.OnClickListener {

    override fun onClick(v: View) {
        homeStateSource.homeState.setValue(LanguageFilter(filter, languages, v))
        homeStateSource.homeState.setValue(null)
    }
}
