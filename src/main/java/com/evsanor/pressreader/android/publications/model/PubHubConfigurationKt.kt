/*
 * Maps each Sort value one-to-one onto the catalog filter sort type, with Alpha becoming Title;
 * the when has no else branch, so every Sort constant needs a branch here.
 */
@file:JvmName("PubHubConfigurationKt")

package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

fun Sort.toNewspaperFilterSortType(): NewspaperFilter.SortType =
    when (this) {
        Sort.Rate -> NewspaperFilter.SortType.Rate
        Sort.Alpha -> NewspaperFilter.SortType.Title
        Sort.Order -> NewspaperFilter.SortType.Order
        Sort.Date -> NewspaperFilter.SortType.Date
    }
