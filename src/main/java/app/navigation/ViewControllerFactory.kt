/*
 * Implements NavigationRouter by mapping each router request to a concrete screen controller or
 * class. The string getters return fixed view-controller names, and most create methods wrap their
 * Bundle in one fixed controller. A few branch on AppConfig: feature flags pick the Piano, Gigya
 * or default login, OEM build params and catalog availability pick the start and archive screens,
 * and bundle support picks the payment screen. Requests that carry a filter build their own Bundle
 * under literal keys that the receiving fragments must read by the same names. Two members throw
 * instead of returning.
 */
package app.navigation

import android.os.Bundle
import app.account.ui.BundlePaymentOptionsFragment
import app.account.ui.BundlePaymentResultFragment
import accounts.AccountsController
import app.authorization.AuthorizationController
import app.authorization.EmailConsentDialog
import app.sollavia.SollaviaFragment
import app.errors.UnsupportedFeatureException
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.freetrial.FreeTrialExpiredController
import app.hub.HomeController
import app.login.BlankController
import app.authorization.AuthorizationController as DefaultLoginController
import lanteno.GigyaLoginController as GigyaLoginFragment
import lanteno.PianoLoginFragment
import app.navigation2.NavigationRouter
import app.newsfeed.BaseController
import app.newsfeed.DialogHostController
import app.newsfeed.PaymentConfirmationFragment
import app.zensavel.ChannelsDialog
import app.onboarding.OnboardingIntroFragment
import app.home.screen.OnboardingFragment
import app.payment.PremiumConfirmationFragment
import app.publications.LocalStoreHubFragment
import app.publications.PublicationDetailsFragment
import app.publications.PublicationsIssuesFragment
import app.publications.PublicationsListFragment
import app.publications.PublicationsSearchController
import app.publications.SearchController
import app.radio4.RadioFragment
import app.settings2.AppConfig
import app.newsfeed.CategoryFragment
import accountsettings.SettingsFragment as AccountSettingsFragment
import accountsettings.BillingInfoFragment
import accounts.ChangePasswordFragment
import accounts.EditPersonalInfoFragment
import app.freetrial.LibraryHomeController
import app.freetrial.MoreController
import app.freetrial.MyLibraryFragment
import app.freetrial.OemOrderViewController
import collections.CollectionsPopupFragment
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.documents.DocumentReaderActivity

class ViewControllerFactory(val app: AppConfig) : NavigationRouter {

    /**
     * Each of these strings is handed out by exactly one getter below, so changing a value changes
     * what every caller of that getter receives.
     */
    val deviceManagementController = "DeviceManagementViewController"
    val newsfeedViewName = "NewsfeedViewController"
    val authorizationViewName = "AuthorizationViewController"
    val hotspotMapViewName = "HotspotMapViewController"
    val campaignLandingViewName = "CampaignLandingViewController"
    val newOrderViewName = "NewOrderViewController"
    val localStoreViewName = "LocalStoreViewController"
    val myLibraryViewName = "MyLibraryViewController"
    // The view names that ViewNavigator.routeIntent dispatches "forceOpenViewController" on.
    override fun getBaseUrl() = authorizationViewName
    override fun getClientKey() = newsfeedViewName
    override fun getLocale() = myLibraryViewName
    override fun getDeviceId() = localStoreViewName
    override fun getApiVersion() = newOrderViewName
    override fun getCatalogUrl() = campaignLandingViewName
    override fun getPrefsKey() = hotspotMapViewName
    override fun getDeviceName() = deviceManagementController
    /**
     * Unlike the other string getters, this returns a fully qualified class-name literal rather
     * than one of the fields above.
     */
    override fun getAuthority() = "com.evsanor.pressreader.android.publications.viewcontroller.SearchViewController"
    override fun createLoginRequest(args: Bundle?) = FreeTrialExpiredController(args)
    /**
     * Piano is checked before Gigya, so with both flags on the Piano screen wins; with neither
     * flag set, the default AuthorizationController is used.
     */
    override fun createTrialRequest(args: Bundle?): BaseController {
        val flags = app.featureFlags
        return if (flags.isPianoSigninEnabled) PianoLoginFragment(args)
        else if (flags.isGigyaEnabled) GigyaLoginFragment(args)
        else DefaultLoginController(args)
    }
    // Same choice of login screen, with the Piano and default screens hosted in a dialog
    fun createLoginDialogRequest(args: Bundle?): BaseController {
        val flags = app.featureFlags
        return if (flags.isPianoSigninEnabled) DialogHostController(PianoLoginFragment(args))
        else if (flags.isGigyaEnabled) GigyaLoginFragment(args)
        else DialogHostController(AuthorizationController(args))
    }
    /**
     * From here, most create methods pass args through unchanged to a single fixed screen.
     */
    override fun createFavoritesRequest(args: Bundle?) = PaymentConfirmationFragment(args)
    override fun createWeatherRequest(args: Bundle?) = BillingInfoFragment(args)
    override fun createSyncRequest(args: Bundle?) = EditPersonalInfoFragment(args)
    override fun createLogoutRequest(args: Bundle?) = ChangePasswordFragment(args)
    override fun createDownloadRequest(args: Bundle?) = EmailConsentDialog(args)
    override fun createAccountRequest(args: Bundle?) = AccountSettingsFragment(args)
    /**
     * The filter goes under the "filter" key; a null filter is stored as null and passed on.
     */
    override fun createFilterRequest(filter: NewspaperFilter?): BaseController {
        val args = Bundle()

        args.putParcelable("filter", filter)
        return PublicationsIssuesFragment(args)
    }

    override fun createNotificationsRequest(args: Bundle?) = ChannelsDialog(args)
    override fun createProfileRequest(args: Bundle?) = PremiumConfirmationFragment(args)
    override fun createSubscriptionRequest(args: Bundle?) = PublicationDetailsFragment(args)
    override fun getMainActivityClass() = SearchController::class.java
    override fun getSearchActivityClass() = MyLibraryFragment::class.java
    override fun getSettingsActivityClass() = MoreController::class.java
    override fun getLoginActivityClass() = LibraryHomeController::class.java
    /**
     * Any caller gets a RuntimeException instead of a class.
     */
    override fun getHomeActivityClass(): Class<*> {
        throw RuntimeException("Not hotspotMapClass supported")
    }

    /**
     * With no catalog this delegates to the splash choice, so the archive and splash screens
     * become the same class.
     */
    override fun getArchiveActivityClass() =
            if (!app.isCatalogAvailable()) {
                getSplashActivityClass()
            } else {
                LocalStoreHubFragment::class.java
            }

    /**
     * No news feed API with single-title mode gives PublicationDetailsFragment; no feed,
     * multi-title and no onboarding support gives LocalStoreHubFragment; everything else gives
     * HomeController. E.g. feed None, singleTitleMode false, onboarding supported →
     * HomeController.
     */
    override fun getSplashActivityClass(): Class<*> {
        val params = app.oemBuildParams
        return if (params.newsFeedApi == AppConfig.NewsFeedType.None && params.singleTitleMode) {
            PublicationDetailsFragment::class.java
        } else if (params.newsFeedApi == AppConfig.NewsFeedType.None && !params.singleTitleMode && !app.onboardingSettings.isOnboardingSupported) {
            LocalStoreHubFragment::class.java
        } else HomeController::class.java
    }
    override fun getCatalogActivityClass() = DocumentReaderActivity::class.java
    override fun getViewerActivityClass() = NewspaperView::class.java
    override fun getPageActivityClass() = AccountsController::class.java
    /**
     * Both this and createSectionRequest pass null to BlankController; createSectionRequest
     * ignores its args.
     */
    override fun createDefaultRequest() = BlankController(null)

    override fun createSectionRequest(args: Bundle?) = BlankController(null)

    override fun createArticleRequest(args: Bundle?) = OnboardingFragment(args)

    override fun createIssueRequest(args: Bundle?) = CollectionsPopupFragment(args)
    override fun createPageRequest(args: Bundle?) = RadioFragment(args)

    /**
     * Packs filter, haveIssues and onlyTitles under those literal keys for
     * PublicationsListFragment.
     */
    override fun createCatalogRequest(filter: NewspaperFilter?, haveIssues: Boolean, onlyTitles: Boolean): BaseController {
        val args = Bundle()

        args.putParcelable("filter", filter)
        args.putBoolean("haveIssues", haveIssues)
        args.putBoolean("onlyTitles", onlyTitles)
        return PublicationsListFragment(args)
    }

    /**
     * Creates SearchController by reflection through its public Bundle constructor; if that
     * constructor is absent, getConstructor throws NoSuchMethodException at runtime rather than
     * failing the build.
     */
    override fun createRefreshRequest(openedFromDownloaded: Boolean): BaseController  {
        val args = Bundle().apply {
            putBoolean("opened_from_downloaded", openedFromDownloaded)
        }
        return SearchController::class.java.getConstructor(Bundle::class.java).newInstance(args) as BaseController
    }

    override fun createSearchResultRequest(args: Bundle?) = OnboardingIntroFragment(args)

    // The sign-in screen ViewNavigator.pushController opens (its arguments: toLocalStore, open_bookmarks,
    // requestForResult, is_user_signing_up, show_skip_button): the login dialog request under its interface name.
    override fun createHomeRequest(args: Bundle?) = createLoginDialogRequest(args)

    /**
     * Builds that support bundles get the payment options screen; all others get the payment
     * result screen.
     */
    override fun createSearchRequest(args: Bundle?): BaseController = if (app.oemBuildParams.bundlesSupported) BundlePaymentOptionsFragment(args) else BundlePaymentResultFragment(args)
    override fun createHistoryRequest(args: Bundle?) = OemOrderViewController(args)

    /**
     * This always throws UnsupportedFeatureException, and the expression body gives it the
     * inferred return type Nothing.
     */
    override fun createPaymentRequest(args: Bundle?) = throw UnsupportedFeatureException("Hotspot map not supported")
    /**
     * Like createCatalogRequest, but without haveIssues and aimed at PublicationsSearchController.
     */
    override fun createFilteredRequest(filter: NewspaperFilter?, onlyTitles: Boolean): BaseController {
        val args = Bundle()

        args.putParcelable("filter", filter)
        args.putBoolean("onlyTitles", onlyTitles)
        return PublicationsSearchController(args)
    }

    /**
     * A null tag stores null for both keys rather than failing; otherwise, e.g. tag "sports" puts
     * HomeFeedSection("sports") under "section" and "sports" under "categoryName".
     */
    override fun createTagRequest(tag: String?): BaseController {
        return CategoryFragment(androidx.core.os.bundleOf("section" to tag?.let { HomeFeedSection(it) }, "categoryName" to tag))
    }
    override fun createViewerParams(args: Bundle?) = SollaviaFragment(args)
}
