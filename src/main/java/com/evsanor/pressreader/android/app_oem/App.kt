/*
 * Sets up analytics, Braze, Piano, comScore and push-topic subscription when the process starts,
 * and refreshes locale-dependent configuration when the device configuration changes. onCreate
 * makes the ApplicationBootstrap before it first asks the service locator for its component. It
 * then adds one tracker per call to that component's analytics tracker, and build parameters
 * decide which optional SDKs and trackers are added. SmartFlowConfig is set up last, after every
 * tracker is registered.
 */
package com.evsanor.pressreader.android.app_oem

import app.analytics.AnalyticsReporter
import app.analytics.AnalyticsTracker
import app.analytics.BrazeAnalytics
import analytics.BrazeNavigator
import app.analytics.DimensionUtils
import app.analytics.FirebaseAnalyticsTracker
import android.content.res.Configuration
import base.BaseApplication
import app.di2.ApplicationBootstrap
import app.catalog6.CatalogHolder
import app.analytics3.AnalyticsConfigLoader
import com.appboy.AppboyLifecycleCallbackListener
import com.appboy.ui.AppboyNavigator
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService
import app.di.AppComponent2 as ServiceLocator
import app.kym.KymAnalyticsConfigRepository
import app.kym.KymConfigClient
import app.kym.KymMyLibraryListener
import smartflow.SmartFlowConfig
import storage.OfflineStore
import app.main.TrackingParams
import io.piano.android.id.PianoIdClient
import piano.PianoHolder

class App : BaseApplication() {

    /**
     * Reapplies the locale, rebuilds the client info and re-initialises DimensionUtils, so these
     * reflect the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val component = ServiceLocator.getInstance()
        val appConfiguration = component.appConfig

        appConfiguration.applyLocale()
        appConfiguration.buildClientInfo()
        DimensionUtils.initialize(appConfiguration.context)
    }

    override fun onCreate() {
        super.onCreate()

        val trackingParams = TrackingParams()
        // The bootstrap is created only when none exists, so an instance that is already set is
        // kept.
        if (ApplicationBootstrap.instance == null) {
            ApplicationBootstrap.instance = ApplicationBootstrap(this, trackingParams)
        }

        val component = ServiceLocator.getInstance()
        // Despite its name, this is the analytics tracker that the trackers below are added to,
        // one addTracker call each.
        val storageHelper = component.analyticsTracker

        // This is a Boolean that is true only when the build has a non-empty Braze key. It gates
        // both the lifecycle listener and navigator here and the BrazeAnalytics tracker further
        // down.
        val externalBrazeApiKey =
            ServiceLocator.getInstance().appConfig.oemBuildParams.brazeApiKey.isNotEmpty()

        if (externalBrazeApiKey) {
            registerActivityLifecycleCallbacks(AppboyLifecycleCallbackListener(true, true))
            AppboyNavigator.setAppboyNavigator(BrazeNavigator())
        }

        // The Piano ID client of the build's Piano application, which the Piano sign-in screen and
        // its activity take from PianoHolder.
        PianoHolder.client = PianoIdClient(ServiceLocator.getInstance().appConfig.oemBuildParams.pianoClientId)

        // comScore is started only for builds with a publisher id. The publisher client is added
        // to the configuration before Analytics.start, and AnalyticsReporter is added only in this
        // case.
        if (ServiceLocator.getInstance().appConfig.oemBuildParams.comscorePublisherId.isNotEmpty()) {
            val publisherConfig = PublisherConfiguration.Builder()
                .publisherId(ServiceLocator.getInstance().appConfig.oemBuildParams.comscorePublisherId)
                .build()
            Analytics.getConfiguration().addClient(publisherConfig)
            Analytics.getConfiguration().enableImplementationValidationMode()
            Analytics.start(applicationContext)

            storageHelper.addTracker(AnalyticsReporter())
        }

        // The Firebase tracker and AnalyticsTracker are added on every start, unlike the trackers
        // that depend on build parameters.
        storageHelper.addTracker(
            FirebaseAnalyticsTracker(
                FirebaseAnalytics.getInstance(this)
            )
        )

        storageHelper.addTracker(
            AnalyticsTracker(
                component.context, component.appConfig,
                component.getHotzoneController(), component.serviceManager
            )
        )

        // Only the primary partner app adds the KYM listener. The listener and the data service
        // share one config repository, and building the data service subscribes it to connectivity
        // changes.
        if (component.appConfig.appBuild.isPrimaryPartnerApp) {
            val configRepository = KymAnalyticsConfigRepository(
                this,
                KymConfigClient(component.serviceManager), component.appConfig, 0L, 8
            )

            val dataService = KymAnalyticsDataService(
                configRepository,
                component.generalInfo,
                component.serviceManager,
                OfflineStore(CatalogHolder(component.databaseHelper))
            )

            storageHelper.addTracker(
                KymMyLibraryListener(
                    configRepository,
                    dataService
                )
            )
        }

        if (externalBrazeApiKey) {
            storageHelper.addTracker(
                BrazeAnalytics(
                    component.context,
                    component.serviceManager,
                    component.getHotzoneController(),
                    AnalyticsConfigLoader(component.clientConfigRepository)
                )
            )
        }

        // The topic is checked twice, by the outer if and by takeIf. An exception from the
        // subscription is printed and ignored, so startup goes on.
        if (component.appConfig.oemBuildParams.publisherPushTopicChannel.isNotEmpty()) {
            component.appConfig.oemBuildParams.publisherPushTopicChannel.takeIf {
                it.isNotEmpty()
            }?.let {
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic(it)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }

        SmartFlowConfig.setup()
    }
}
