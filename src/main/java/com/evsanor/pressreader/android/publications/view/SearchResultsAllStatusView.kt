/*
 * A LoadingStatusView that supplies the search-results status layout through layoutResId. The
 * two-argument constructor passes zero as the default style attribute, and the one-argument
 * constructor calls the superclass with null attributes.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class SearchResultsAllStatusView : LoadingStatusView {
    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override val layoutResId get() = R.layout.search_results_all_status_view
}
