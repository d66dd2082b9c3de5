/*
 * On click, this publishes a region filter built from the base filter, the regions info and the
 * clicked view to the shared home state, and then clears that state.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import app.filters.RegionFilter
import app.search.HomeStateSource

class RegionsClickListener(
        private val regionsInfo: RegionsInfo?,
        private val homeStateSource: HomeStateSource,
        private val filter: NewspaperFilter
) : View.OnClickListener {

    override fun onClick(v: View) {
        // With null regions info the click is ignored, even though bindContent always attaches
        // this listener.
        regionsInfo?.let {
            homeStateSource.homeState.setValue(RegionFilter(filter, it, v))
            homeStateSource.homeState.setValue(null)
        }
    }
}
