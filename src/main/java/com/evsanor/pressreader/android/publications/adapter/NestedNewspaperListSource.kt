package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import app.publications.ui.NewspaperListSource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import io.reactivex.disposables.CompositeDisposable

/**
 * The publications carousel nested in the search results list. It keeps the section title it was
 * built for: while the screen title stays the same the list updates its items in place, otherwise
 * it builds a new carousel.
 */
class NestedNewspaperListSource(
    sectionView: PublicationsSectionView,
    val sectionTitle: String?,
    pageSize: Point,
    filter: NewspaperFilter.FilterMode?,
    subscription: CompositeDisposable = sectionView.subscription
) : NewspaperListSource(sectionTitle ?: "", pageSize, true, subscription, filter ?: NewspaperFilter.FilterMode.All) {

    fun updateItems(items: List<HubItemView<*>>) = setItems(items)
}
