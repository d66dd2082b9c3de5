/*
 * Defines the closed set of row types a publications screen can show: singleton objects for fixed
 * rows and data classes that wrap a payload, plus display flags for newspapers. Because the class
 * is sealed, a `when` over HubItem can be exhaustive. The companion's banner builder reads
 * services through the service locator but returns an empty list in every path.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse as BannerEligibilityResponse
import app.di.AppComponent2 as ServiceLocator

/**
 * UI elements for publications screens.
 */
sealed class HubItem {
    /**
     * Rows without a payload are singletons, so each one is equal only to itself.
     */
    object Loader : HubItem()
    object Calendar : HubItem()
    object Sorting : HubItem()
    object Books : HubItem()

    object ServiceSelectionHeader : HubItem()

    object AutoDownloadHeader : HubItem()

    object GiftBanner : HubItem()

    object OpenOnboardingBanner : HubItem()

    object TrialBanner : HubItem()

    object OnboardingFinishedBanner : HubItem()

    object FeaturedPlaceholder : HubItem()

    object AdBanner : HubItem()

    /**
     * Rows with a payload are data classes, so two rows are equal when their wrapped values are
     * equal.
     */
    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()

    data class FeaturedContent(val content: com.evsanor.pressreader.android.publications.model.FeaturedContent) : HubItem()

    data class Text(val text: String) : HubItem()

    data class NewspaperFilter(val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter) : HubItem()

    data class Category(val category: app.catalog.Category) : HubItem()

    data class Filter(val filter: filters.Filter) : HubItem()

    data class Article(val article: app.article.Article) : HubItem()

    /**
     * By default the title, date and download control are shown; pass false to hide each, or true
     * for monthYearDateFormat to request that date format.
     */
    data class Newspaper(
        val newspaper: CatalogItem,
        val showTitle: Boolean = true,
        val showDate: Boolean = true,
        val showDownload: Boolean = true,
        val monthYearDateFormat: Boolean = false
    ) : HubItem()

    companion object {
        /**
         * The result depends on none of the four arguments, because nothing is ever added to
         * banners before it is returned.
         */
        fun buildBannerList(
            hasFineLocationPermission: Boolean,
            requestPermissionForGiftBanner: Boolean,
            trialBannerEligibilityResponse: BannerEligibilityResponse?,
            openOnboardingBannerEligibilityResponse: BannerEligibilityResponse?
        ): List<HubItem> {
            ServiceLocator.getInstance()
            ServiceLocator.getInstance()
            ServiceLocator.getInstance()
            val banners = ArrayList<HubItem>()

            // The reachability result is discarded, so only side effects of isReachableNow can
            // matter here.
            ServiceLocator.getInstance().serviceReachability.isReachableNow()

            val hotzoneController = ServiceLocator.getInstance().hotzoneController
            // A missing HS.banner.off preference reads as false, so the branch is entered unless
            // it is stored as true.
            if (!ServiceLocator.getInstance().userSettings.mainPrefs.getBoolean("HS.banner.off", false)) {
                // No banner is added here; the list is returned empty.
            }
            return banners
        }
    }
}
