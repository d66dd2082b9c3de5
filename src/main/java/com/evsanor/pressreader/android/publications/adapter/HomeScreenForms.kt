package com.evsanor.pressreader.android.publications.adapter

import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.search.HomeScreenContract
import app.service.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

// The getter form the search results list and view call for the search screen state's properties
// (app.search.SearchScreenState, which HomeScreenContract extends); each returns the property.

internal fun HomeScreenContract.getArticlesSearchResult(): LiveData<Resource<ArticlesSearchResult>> = articlesSearchResult

internal fun HomeScreenContract.getPublicationsSearchResult(): LiveData<Resource<PublicationsSearchResult>> =
    publicationsSearchResult

internal fun HomeScreenContract.getShowEmpty(): MutableLiveData<Boolean> = showEmpty

internal fun HomeScreenContract.getSavedStates(): MutableMap<String, Parcelable?> = savedStates

internal fun HomeScreenContract.getAccessState(): LiveData<Resource<Boolean>> = accessState
