package com.evsanor.pressreader.android.radio.v2.service

import app.di2.AppComponent
import app.mapper.RadioIssueMapper
import app.radio.RadioIssueLoader
import javax.inject.Provider

/** The radio's issue loader, made over the graph's XML command channel (the graph keeps no radio part). */
private var radioIssueLoader: RadioIssueLoader? = null

/** One loader for the app, made on first use (as the radio graph's scoped provider did). */
val AppComponent.radioIssueLoaderProvider: Provider<RadioIssueLoader>
    get() = Provider {
        radioIssueLoader ?: RadioIssueLoader(serviceCall.get(), RadioIssueMapper()).also { radioIssueLoader = it }
    }
