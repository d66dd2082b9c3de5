package com.evsanor.pressreader.android.radio.v2.service

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.Navigator
import app.di.ViewModelFactory
import app.di2.AppComponent
import app.di3.ProviderFactory
import app.mapper.RadioIssueMapper
import app.radio.RadioIssueLoader
import app.radio2.DependencyProvider
import app.service.MultiProvider
import javax.inject.Provider
import playerui.PlayerViewModel

/** The radio's issue loader, made over the graph's XML command channel (the graph keeps no radio part). */
private var radioIssueLoader: RadioIssueLoader? = null

/** The graph the loader was made for; a new graph (App.onCreate again) gets a new loader. */
private var radioIssueLoaderGraph: AppComponent? = null

/** One loader for the graph, made on first use (as the radio graph's scoped provider did). */
val AppComponent.radioIssueLoaderProvider: Provider<RadioIssueLoader>
    get() = Provider {
        radioIssueLoader?.takeIf { radioIssueLoaderGraph === this }
            ?: RadioIssueLoader(serviceCall.get(), RadioIssueMapper()).also {
                radioIssueLoader = it
                radioIssueLoaderGraph = this
            }
    }

/**
 * The player screen's view-model factory, as the radio graph registers it: PlayerViewModel alone, made over a new
 * connection to RadioService, the account store and a reading-map helper of its own (the app graph's factory knows
 * no PlayerViewModel).
 */
val AppComponent.radioViewModelFactory: Provider<ViewModelProvider.Factory>
    get() = Provider {
        val module = Navigator()
        @Suppress("UNCHECKED_CAST")
        val playerViewModel = MultiProvider(DependencyProvider(module, context), ProviderFactory(module, 1),
            ProviderFactory(module, 0), 5) as Provider<ViewModel>
        ViewModelFactory(mapOf(PlayerViewModel::class.java to playerViewModel))
    }
