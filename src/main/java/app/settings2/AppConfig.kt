/*
 * Turns the app's build-time resources into one configuration object. The constructor reads
 * booleans, integers and strings from the Context, parses the text ones with toBoolean, toInt or a
 * comma split, and stores them in nested data classes and small holder classes. Many flags are
 * combined results rather than raw values: init merges each resource with the offline, simplified
 * SDK and Play services checks, so the stored flag already includes those rules. Construction
 * follows declaration order. The first init block builds the groups and resolves an unmatched feed
 * type, the holder properties are created next, and the second init block fills them and the extra
 * body fields through readAddedSettings. Building an instance also overwrites the global
 * AnalyticsClientInfo objects. Stored values are snapshots; only isCatalogAvailable and
 * AppBuild.isTablet compute their answer on each call.
 */
package app.settings2

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.analytics.DimensionUtils
import app.config.DeviceInfoProvider
import com.google.gson.JsonObject
import com.evsanor.lnc.android.R
import android.content.pm.PackageManager
import java.util.Locale
import com.google.android.gms.common.GoogleApiAvailability
import tracking.AnalyticsClientInfo

/**
 * Everything is read during construction from the given Context, which stays as a property for
 * applyLocale, buildClientInfo and readAddedSettings. Constructing a second instance repeats the
 * Play services lookup and replaces the shared AnalyticsClientInfo objects again.
 */
class AppConfig(val context: Context) {

    companion object { @JvmField var sharedName: String? = null }

    /**
     * Null until a caller sets it; nothing during construction assigns it.
     */
    var locale: Locale? = null

    /**
     * Each group below is assigned once in the first init block, and later groups read earlier
     * ones: appMode feeds featureFlags, featureFlags feeds navigationOptions and oemBuildParams,
     * and oemBuildParams feeds onboardingSettings. Moving an assignment above the group it reads
     * will not compile.
     */
    val appName: String
    val appBuild: AppBuild
    @JvmField
    val appMode: AppMode
    val sdkModeOptions: SdkModeOptions
    val featureFlags: FeatureFlags
    val navigationOptions: NavigationOptions
    val catalogSettings: CatalogSettings
    val settingsOptions: SettingsOptions
    val analyticsSettings: AnalyticsSettings
    val aboutInfoSettings: AboutInfoSettings
    @JvmField
    val readingSettings: ReadingSettings
    val publicationsHubBannersSettings: PublicationsHubBannersSettings
    val oemBuildParams: OemBuildParams
    val onboardingSettings: OnboardingSettings
    val experimentSettings: ExperimentSettings
    val advertisementSettings: AdvertisementSettings
    val splash: SplashSettings

    /**
     * String flags go through Kotlin's toBoolean, which gives true only for "true" in any letter
     * case and false for any other text. Text parsed with toInt throws NumberFormatException when
     * it is not a whole number, and that aborts construction.
     */
    init {
        appName = context.getString(R.string.app_name)
        // Runs first and touches only the context, Build and DimensionUtils, so it does not depend
        // on any group assigned below.
        buildClientInfo()
        // Zero is the Play services success result; any other status makes this false. The flag
        // then turns off isGooglePlayEnabled, the hot-spot map and opinion trends.
        val playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0
        // Both flags are substring checks on the app id, so an id that merely contains either
        // marker also matches, and both could be true at once. Only isPrimaryPartnerApp is read in
        // this class, and it picks the catalog update interval.
        appBuild = context.getString(R.string.app_id).let {
            AppBuild(
                isPrimaryPartnerApp = it.contains("com.evsanor.kioskoymas.android.hc"),
                isSecondaryPartnerApp = it.contains("uk.co.thetimes.epaper")
            )
        }
        // Plain resource reads with no cross-checks. isOfflineMode and isSdkSimplifiedMode are
        // then used as vetoes for many later flags, so the values read here shape featureFlags,
        // navigationOptions and readingSettings.
        appMode = AppMode(
            isSmartEdition = context.resources.getBoolean(R.bool.smart_edition),
            isInstantApp = context.packageManager.isInstantApp,
            isOfflineMode = context.resources.getBoolean(R.bool.offline_mode),
            // Skipping applies only while neither registration nor the splash step is pending.
            skipSplash = context.resources.getBoolean(R.bool.skip_splash),
            isSdkMode = context.resources.getBoolean(R.bool.sdk_mode),
            isSdkSimplifiedMode = context.resources.getBoolean(R.bool.sdk_simplified)
        )
        // The auth type text is parsed as an integer and matched against AuthType.value: 0 gives
        // JWT and 1 gives ServiceName. Non-numeric text throws NumberFormatException, and any
        // other number leaves firstOrNull null, so the !! throws. Either case stops construction.
        sdkModeOptions = SdkModeOptions(
            allowAddAccount = context.resources.getBoolean(R.bool.sdk_allow_add_account),
            disableSuggestInstallPressReader = context.resources.getBoolean(R.bool.sdk_disable_suggest_install_pressreader),
            showExitButton = context.resources.getBoolean(R.bool.sdk_exit_button),
            exitButtonText = context.getString(R.string.sdk_exit_button_text),
            showHomeFeedButton = context.resources.getBoolean(R.bool.sdk_homefeed_button),
            showCatalogButton = context.resources.getBoolean(R.bool.sdk_catalog_button),
            showMyLibraryButton = context.resources.getBoolean(R.bool.sdk_mylibrary_button),
            showAccountsButton = context.resources.getBoolean(R.bool.sdk_accounts_button),
            showSettingsButton = context.resources.getBoolean(R.bool.sdk_settings_button),
            showBookmarksButton = context.resources.getBoolean(R.bool.sdk_bookmarks_button),
            forceWakeLock = false,
            authType = AuthType.values().firstOrNull { it.value == context.getString(R.string.sdk_auth_type).toInt() }!!
        )
        // Most entries are a resource flag ANDed with mode vetoes. Offline mode clears smart
        // search, user channel, newsfeed, bookmarks and opinion. Simplified SDK mode clears
        // bookmarks, favourites and comments, and forces isHideSharing on through an OR.
        // isSmartFlowEnabled needs both the module bool and the string flag, while
        // isOpinionEnabled reads the string flag directly. Newsfeed example: flag true, phone bool
        // false and screenSizeCategory 2 gives false; category 3 gives true; offline gives false
        // either way. screenshotDisabledCids is trimmed and lower-cased but, unlike
        // sampleIssuesCids, not filtered for blanks.
        featureFlags = FeatureFlags(
            isSocialSigninEnabled = context.getString(R.string.enable_social_signin).toBoolean(),
            isPianoSigninEnabled = context.getString(R.string.enable_piano_signin).toBoolean(),
            isGigyaEnabled = context.getString(R.string.gigya_enabled).toBoolean(),
            isSmartFlowEnabled = (context.resources.getBoolean(R.bool.smart_flow_module_included) && context.getString(R.string.smart_flow_enabled).toBoolean()),
            // Chooses the newer trial screen (the login request) over the older trial controller.
            useNewTrialScreen = context.getString(R.string.use_new_trial_screen).toBoolean(),
            isInterestSearchEnabled = context.getString(R.string.is_interest_search_enabled).toBoolean(),
            isArticleSearchV2Enabled = context.getString(R.string.is_article_search_v2_enabled).toBoolean(),
            isSmartSearchEnabled = context.getString(R.string.smart_search_enabled).toBoolean() && !appMode.isOfflineMode,
            isUserChannelEnabled = context.getString(R.string.user_channel_enabled).toBoolean() && !appMode.isOfflineMode,
            isNewsfeedEnabled = (context.getString(R.string.newsfeed_enabled).toBoolean()
                    && (context.resources.getBoolean(R.bool.newsfeed_enabled_phone) || DimensionUtils.screenSizeCategory >= 3)
                    && !appMode.isOfflineMode),
            isBookmarksEnabled = context.getString(R.string.bookmarks_enabled).toBoolean() && !appMode.isOfflineMode && !appMode.isSdkSimplifiedMode,
            isFavouriteEnabled = context.getString(R.string.favourites_enabled).toBoolean() && !appMode.isSdkSimplifiedMode,
            isBookmarksDialogEnabled = context.getString(R.string.bookmarks_dialog_enabled).toBoolean(),
            isBookmarksPageSetsEnabled = context.getString(R.string.bookmarks_pagesets_enabled).toBoolean(),
            isOpinionEnabled = context.getString(R.string.smart_flow_enabled).toBoolean() && context.resources.getBoolean(R.bool.opinion_enabled) && !appMode.isOfflineMode,
            isGooglePlayEnabled = context.getString(R.string.enable_google_play).toBoolean() && playServicesAvailable,
            isHotspotsEnable = context.getString(R.string.hotspots_enable).toBoolean(),
            isBeaconsEnabled = context.getString(R.string.beacons_enabled).toBoolean(),
            isTranslateEnabled = context.getString(R.string.translate_enabled).toBoolean(),
            isVoteEnabled = context.getString(R.string.vote_enabled).toBoolean(),
            isCommentsEnabled = context.getString(R.string.comments_enabled).toBoolean() && !appMode.isSdkSimplifiedMode,
            isHideSharing = context.getString(R.string.hide_sharing).toBoolean() || appMode.isSdkSimplifiedMode,
            isRadioSupported = true,
            screenshotDisabledCids = (context.getString(R.string.screenshot_disabled_cid).split(",").map { it.trim().lowercase(Locale.US) }),
            isHideRegister = context.getString(R.string.hide_register).toBoolean(),
            isShowCustomerSupport = context.getString(R.string.pref_feedback_show_support).toBoolean(),
            isThemeSwitchingEnabled = context.getString(R.string.theme_switching_enabled).toBoolean(),
            useSystemRateUs = context.getString(R.string.use_system_rateus).toBoolean(),
            hyphenationDisabled = context.getString(R.string.hyphenation_disabled).toBoolean(),
            showIssuesAutoCleanupOption = context.getString(R.string.show_issues_auto_cleanup_option).toBoolean(),
            isIapAllowed = context.getString(R.string.is_iap_allowed).toBoolean(),
            rateUsPromptDisabled = context.getString(R.string.rate_us_disable).toBoolean(),
            enableDirectPayment = context.getString(R.string.enable_direct_payment).toBoolean(),
            googlePlayIapEnabled = context.resources.getString(R.string.google_play_iap_enabled).toBoolean(),
            isNewPaymentFlowEnabled = false
        )
        // Help is cut off in offline mode. The hot-spot map is also cut off in SDK mode or without
        // Play services. isOpinionTrends chains featureFlags.isSmartFlowEnabled with two opinion
        // bools, offline mode and Play services, so it is true only when smart flow is.
        // isCatalogEnabled is only half of the catalog decision; isCatalogAvailable adds the SDK
        // button check.
        navigationOptions = NavigationOptions(
            isHelpEnabled = !appMode.isOfflineMode && context.getString(R.string.help_enabled).toBoolean(),
            isHotSpotMapEnabled = context.getString(R.string.hotspot_map_enable).toBoolean() && !appMode.isSdkMode && !appMode.isOfflineMode && playServicesAvailable,
            isOpinionTrends = featureFlags.isSmartFlowEnabled
                    && context.resources.getBoolean(R.bool.opinion_enabled)
                    && context.resources.getBoolean(R.bool.opinion_trends_enabled)
                    && !appMode.isOfflineMode
                    && playServicesAvailable,
            isSettingsToolbarEnabled = context.resources.getBoolean(R.bool.settings_toolbar_enabled),
            isCatalogEnabled = context.resources.getString(R.string.settings_catalog_enable).toBoolean(),
        )
        // defaultAppPanel and issueBalanceAlert use toInt and throw on non-numeric text.
        // updateInterval is chosen from appBuild, which must therefore already be assigned.
        catalogSettings = CatalogSettings(
            defaultAppPanel = context.getString(R.string.default_app_panel).toInt(),
            booksSection = context.resources.getBoolean(R.bool.catalog_books_section),
            // Makes the start wait for the catalog before the first screen, even after onboarding.
            preload = context.resources.getBoolean(R.bool.catalog_preload),
            usePublicationDetailsAsOrderView = context.resources.getBoolean(R.bool.use_publication_details_as_order_screen),
            presentIssueAsExemplar = context.getString(R.string.present_issue_as_exemplar).toBoolean(),
            nonContextualSearchEnabled = context.getString(R.string.non_contextual_search_enabled).toBoolean(),
            issueOpenOrderIfNotDownloaded = context.resources.getString(R.string.issue_open_order_if_not_downloaded).toBoolean(),
            updateInterval = when {
                // In milliseconds: 1000 * 60 * 15 = 900,000 for the primary partner app, otherwise
                // 1000 * 60 * 60 * 24 = 86,400,000. Both fit well inside Int.
                appBuild.isPrimaryPartnerApp -> 1000 * 60 * 15 //15 min
                else -> 1000 * 60 * 60 * 24 // 24h
            },
            issueOpenOrderAllowDirectOpen = context.resources.getString(R.string.issue_open_order_allow_direct_open).toBoolean(),
            issueBalanceAlert = context.getString(R.string.issue_balance_alert).toInt(),
            cidPrivilege = context.getString(R.string.priv_sort_cids),
            isShowTrialAlert = context.resources.getBoolean(R.bool.show_trial_alert)
        )
        // Straight resource reads with no mode vetoes. autoCleanupDefault goes through toInt, so
        // non-numeric text throws, and the class default of -1 is replaced by the resource value.
        // showLocation is added later by readAddedSettings.
        settingsOptions = SettingsOptions(
            isInfoEnabled = context.getString(R.string.settings_info_enable).toBoolean(),
            isTipsEnabled = context.getString(R.string.settings_tips_enable).toBoolean(),
            isDataStoragePathEnabled = context.getString(R.string.settings_data_storage_path_enable).toBoolean(),
            isBackgroundUpdatesEnabled = context.getString(R.string.settings_background_updates_enable).toBoolean(),
            isSmartZoomEnabled = context.getString(R.string.settings_smart_zoom_enable).toBoolean(),
            isFullscreenEnabled = context.getString(R.string.settings_fullscreen_enable).toBoolean(),
            isFullscreenHighlightsEnabled = context.getString(R.string.settings_fullscreen_highlights_enable).toBoolean(),
            isPostponeSleepEnabled = context.getString(R.string.settings_postpone_sleep_enable).toBoolean(),
            prefFeedbackEmail = context.getString(R.string.pref_feedback_email),
            prefFeedbackPhoneNumber = context.getString(R.string.pref_feedback_phone_number),
            autoCleanupDefault = context.getString(R.string.settings_autocleanup_default).toInt(),
            isAccountManagementEnabled = context.getString(R.string.settings_account_management_enable).toBoolean(),
            isDeviceAccountManagementEnabled = context.getString(R.string.settings_device_account_management_enable).toBoolean(),
            isSubscriptionManagementEnabled = context.getString(R.string.settings_subscription_management_enable).toBoolean(),
            isRadioSupport = context.getString(R.string.radio_support).toBoolean(),
            isLocalTTSAvailable = context.getString(R.string.settings_local_tts_available).toBoolean(),
            isSubscriptionChangeAllowed = context.getString(R.string.settings_subscription_change_enable).toBoolean(),
            isCreditCardManagementEnabled = context.getString(R.string.settings_creditcard_management_enable).toBoolean(),
            showTimeLimitedLicenseDialog = context.getString(R.string.show_time_limited_license_dialog).toBoolean()
        )
        analyticsSettings = AnalyticsSettings(
                isEnableGoogleAnalytics = context.getString(R.string.enable_google_analytics).toBoolean(),
                googleAnalyticsWebId = context.getString(R.string.enable_google_analytics_web_id)
        )
        // The link and text values are stored as read. The properties are nullable, but this call
        // passes the non-null results of getString.
        aboutInfoSettings = AboutInfoSettings(
                privacyPolicyUrl = context.getString(R.string.privacy_policy_url),
                legalUrl = context.getString(R.string.terms_of_use_url),
                fairUsage = context.getString(R.string.fair_usage),
                facebookUrl = context.getString(R.string.facebook_url),
                twitterUrl = context.getString(R.string.twitter_url),
                instagramUrl = context.getString(R.string.instagram_url),
                youtubeUrl = context.getString(R.string.youtube_url)
        )
        // Only isNavigationPanelEnabled is vetoed here, by simplified SDK mode.
        // isOfflineActionsSupported and addCornerPageMenu are fixed false, and
        // pageviewImpressionThreshold keeps its 5000 default. The channel feed access mode is
        // parsed with toInt, which throws on non-numeric text. It is then mapped by
        // ChannelFeedArticleAccessMode.fromValue, which falls back to Free for unmatched numbers.
        readingSettings = ReadingSettings(
            minArticleWidth = context.getString(R.string.min_article_length).toInt(),
            isAddWatermark = context.getString(R.string.enable_watermarks).toBoolean(),
            watermarkFormat = context.getString(R.string.watermark_format),
            isArticleToolbarPageViewButtonEnabled = context.getString(R.string.article_toolbar_pageview_button_enable).toBoolean(),
            isArticleToolbarListenButtonEnabled = context.getString(R.string.article_toolbar_listen_button_enable).toBoolean(),
            isArticleToolbarCopyEnabled = context.getString(R.string.article_toolbar_copy_enable).toBoolean(),
            isArticleHashsymbolInHashtagEnabled = context.getString(R.string.article_hashsymbol_in_hashtag_enable).toBoolean(),
            isArticleOnlineShowByLine = context.getString(R.string.article_online_show_byline).toBoolean(),
            isOfflineActionsSupported = false,
            showSimilarArticle = context.resources.getString(R.string.show_related_articles).toBoolean(),
            isNavigationPanelEnabled = context.getString(R.string.newspaper_navigation_panel_enabled).toBoolean() && !appMode.isSdkSimplifiedMode,
            showBookmarkSection = context.resources.getString(R.string.article_show_bookmark_section).toBoolean(),
            addCornerPageMenu = false,
            showLongTapMenuForEmptyArticle = context.resources.getString(R.string.article_show_long_tap_menu_for_empty_article).toBoolean(),
            openArticleInSeparateViewController = context.resources.getBoolean(R.bool.article_open_in_separate_viewcontroller),
            singleTapZoomDefault = context.getString(R.string.settings_single_tap_zoom_default).toBoolean(),
            showSection = context.resources.getBoolean(R.bool.article_show_section),
            channelFeedArticleAccessMode = ChannelFeedArticleAccessMode.fromValue(context.getString(R.string.channel_feed_article_access_mode).toInt()),
            channelFeedArticleAccessModeTrial = context.getString(R.string.newsfeed_api_enable_trial).toBoolean(),
            localTTSDefault = context.getString(R.string.reading_localtts_default).toBoolean(),
            isZoomInOnPageViewSwitchEnabled = context.resources.getString(R.string.settings_zoom_in_on_page_view_switch_enable).toBoolean(),
        )
        // The banner order is stored as the raw resource string, without splitting or trimming.
        publicationsHubBannersSettings = PublicationsHubBannersSettings(context.getString(R.string.pubhub_banners_order))

        // Mostly straight copies of string resources. skipLibraryHubPage is ORed with
        // !featureFlags.isBookmarksEnabled, so bookmarks being off, including through offline or
        // simplified SDK mode, also skips the hub page. For newsFeedApi, toIntOrNull turns
        // non-numeric text into 0, which maps to None. An integer with no matching type maps to
        // Unknown and is resolved right after this block. The two autodownload values use toInt
        // and throw on bad text.
        oemBuildParams = OemBuildParams(
            publisherChannel = context.getString(R.string.publisher_channel_id),
            publisherPushTopicChannel = context.getString(R.string.publisher_push_topic_id),
            homeCollectionId = context.getString(R.string.home_collection_id),
            homeCollectionName = context.getString(R.string.home_collection_name),
            mandatoryAuthorization = context.getString(R.string.mandatory_authentication).toBoolean(),
            singleTitleMode = context.getString(R.string.single_title_mode).toBoolean(),
            showFreeIcon = context.getString(R.string.show_free_icon).toBoolean(),
            showFreeIconOnboarding = context.getString(R.string.show_free_icon_onboarding).toBoolean(),
            showSplashLogin = context.getString(R.string.show_login_in_splash).toBoolean(),
            // With the catalog forced, a start before onboarding does not wait for the catalog.
            forceCatalog = context.getString(R.string.force_catalog).toBoolean(),
            bundlesSupported = context.getString(R.string.bundles_support).toBoolean(),
            sampleIssuesCids = context.getString(R.string.sample_issues_cids).split(",").map { it.trim().lowercase(Locale.US) }.filter { it.isNotEmpty() },
            useWebRegistration = context.getString(R.string.web_registration).toBoolean(),
            registrationUrl = context.getString(R.string.registration_url),
            updateAccountUrl = context.getString(R.string.web_update_account_url),
            selectBestFrontImage = context.getString(R.string.select_best_front).toBoolean(),
            hideRegister = context.getString(R.string.hide_register).toBoolean(),
            passwordRecoveryUrl = context.getString(R.string.password_recovery_url),
            webUpdateSubscriptionUrl = context.getString(R.string.web_update_subscription_url),
            newsFeedApi = NewsFeedType.fromValue(context.getString(R.string.newsfeed_api).let { it.toIntOrNull() ?: 0 }),
            autodownloadPromptCount = context.getString(R.string.autodownload_prompt_count).toInt(),
            autodownloadPromptDaysDelay = context.getString(R.string.autodownload_prompt_days_delay).toInt(),
            isFreeApp = context.getString(R.string.is_free_app).toBoolean(),
            skipLibraryHubPage = context.getString(R.string.skip_library_hub_page).toBoolean() || !featureFlags.isBookmarksEnabled,
            onlineViewParams = context.getString(R.string.online_url).let {url ->
                OnlineViewParams(
                    onlineViewUrl = url,
                    onlineViewTitle = context.getString(R.string.online_button_title),
                    location = try {
                        // The resource value is used as an index: 0 gives More, 1 About, 2
                        // Unknown. Non-numeric text, or an index outside 0..2 such as 5 or -1, is
                        // caught and gives Unknown. Reordering OnlineViewLocation changes this
                        // mapping.
                        OnlineViewLocation.values()[context.getString(R.string.onlineview_location).toInt()]
                    } catch (ex: Exception) { OnlineViewLocation.Unknown }
                )
            },
            manageDevicesUrl = context.getString(R.string.manage_devices_url),
            checkDownloadLicense = context.getString(R.string.check_download_license).toBoolean(),
            showGdprConsentBanner = context.getString(R.string.show_gdpr_consent_banner).toBoolean(),
            isPopupArticleView = context.getString(R.string.is_popup_article_view_allowed).toBoolean(),
            isNavBarConfigExists = context.getString(R.string.is_nav_bar_config_exists).toBoolean(),
            pianoClientId = context.getString(R.string.piano_client_id),
            pianoClientBaseUrl = context.getString(R.string.piano_client_base_url),
            brazeApiKey = context.getString(R.string.braze_api_key),
            gigyaApiKey = context.getString(R.string.gigya_app_id),
            comscorePublisherId = context.getString(R.string.comscore_publisher_id),
            gigyaScreenSet = context.getString(R.string.gigya_screen_set),
            gigyaStartScreen = context.getString(R.string.gigya_start_screen),
            publicationDetailsSupplementsSort = PublicationDetailsSupplementsSort.fromValue(context.getString(R.string.publication_details_supplements_sort)),
            homeToolbarType = HomeToolbarType.fromValue(context.getString(R.string.home_toolbar_type)),
            homeLayoutMode = HomeLayoutMode.fromValue(context.getString(R.string.home_layout_mode)),
            scaleFeaturedThumbnailHeightToPageHeight = context.getString(R.string.scale_featured_thumbnail_height_to_page_height).toBoolean()
        )
        
        // Without a configured feed type, derive it from the home collection or the publisher channel
        if (oemBuildParams.newsFeedApi == NewsFeedType.Unknown) {
            // Only Unknown reaches here, from an unmatched number or an explicit -1. None, from 0
            // or non-numeric text, is left as is. This must run before readAddedSettings, which
            // copies newsFeedApi into reading.feedType.
            oemBuildParams.newsFeedApi = when {
                // Checked first, so a build with both a home collection id and a publisher channel
                // gets Bookmarks. Id empty with a channel set gives Channel; both empty give None.
                oemBuildParams.homeCollectionId.isNotEmpty() -> NewsFeedType.Bookmarks
                oemBuildParams.publisherChannel.isNotEmpty() -> NewsFeedType.Channel
                else -> NewsFeedType.None
            }
        }
        
        // Onboarding is off in single-title mode whatever the resource says, which is why
        // oemBuildParams is built first. The placeholder orders are split on commas with no
        // trimming or filtering, so spaces around entries are kept.
        onboardingSettings = OnboardingSettings(
            isOnboardingSupported = context.getString(R.string.enroll_in_onboarding).toBoolean() && !oemBuildParams.singleTitleMode,
            interestPlaceholdersOrder = context.getString(R.string.onboarding_interest_placeholders_order).split(","),
            publicationPlaceholdersOrder = context.getString(R.string.onboarding_publication_placeholders_order).split(",")
        )

        // All three variants start at 0, and nothing in this class changes them afterwards.
        experimentSettings = ExperimentSettings(0, 0, 0)
        advertisementSettings = AdvertisementSettings(context.getString(R.string.google_advert).toBoolean())
        // The custom splash swaps the logo and hides the powered-by badge (SplashFragment).
        splash = SplashSettings(context.resources.getBoolean(R.bool.splash_custom_enabled))
        // locale is still null at this point, so this call returns at once during construction.
        applyLocale()
    }

    // Settings read by screens beyond the groups above; each comes from its own resource like its neighbours.
    @JvmField val settings = StoreSettings()
    /**
     * These holders are created after the first init block finishes, because Kotlin runs property
     * initializers and init blocks in declaration order. The first init block therefore cannot
     * touch them, and they hold their defaults until readAddedSettings runs.
     */
    @JvmField val config = StoreSearchSettings()
    @JvmField val webViewTopBanner = WebViewTopBanner()
    @JvmField val searchField = SearchField()
    @JvmField val downloads = DownloadSettings()
    @JvmField val hubSettings = HubSettings()
    @JvmField val account = AccountSettings()
    @JvmField val signIn = SignInSettings()
    @JvmField val signUp = SignUpSettings()
    @JvmField val push = PushSettings()
    @JvmField val deepLinks = DeepLinkSettings()
    @JvmField val notifications = NotificationSettings()
    @JvmField val device = DeviceSettings()
    @JvmField val publications = PublicationSettings()
    @JvmField val general = GeneralSettings()
    @JvmField val ordering = OrderingSettings()
    @JvmField val trialConfig = TrialSettings()
    @JvmField val accountConfig = AccountStatusSettings()
    @JvmField val preview = PreviewSettings()
    @JvmField val articleSettings = ArticleSettings()
    @JvmField val appearance = AppearanceSettings()
    @JvmField val catalogConfig = CatalogDisplaySettings()
    @JvmField val catalog = CatalogOrderSettings()
    @JvmField val feed = ArticleFeedSettings()
    @JvmField val reading = ArticleReadingSettings()
    @JvmField val articleView = ArticleViewSettings()
    @JvmField val features = ArticleReadFeatureSettings()
    @JvmField val premium = PremiumSettings()
    @JvmField val onboarding = SignInOnboardingSettings()
    @JvmField val loginState = LoginStateSettings()
    /** The notification tag prefix: the app id the build was made for. */
    @JvmField var clientId: String = ""
    /** Opening an issue from a thumbnail shows its page thumbnails first. */
    @JvmField var showIssuePageThumbnails: Boolean = false

    // Runs after the first init block and after the groups above are built.
    init { readAddedSettings() }

    /** The catalog is the local store (LocalStoreHubFragment: the hub is then not the home screen). */
    fun isLocalStoreMode(): Boolean = settings.local

    // appMode and readingSettings are fields for Java readers; these keep the getter form the other Java readers use.
    fun getAppMode(): AppMode = appMode
    fun getReadingSettings(): ReadingSettings = readingSettings

    private fun readAddedSettings() {
        val res = context.resources
        // The same app_id resource that the partner checks on appBuild read.
        clientId = context.getString(R.string.app_id)
        showIssuePageThumbnails = res.getBoolean(R.bool.show_issue_page_thumbnails)
        // These body properties are outside the data class constructors, so they take no part in
        // equals, hashCode, toString or copy. A copy of appBuild, appMode, featureFlags,
        // settingsOptions, oemBuildParams or readingSettings returns them at their defaults.
        appBuild.webBanners = res.getBoolean(R.bool.web_banners)
        appBuild.customFontDisabled = res.getBoolean(R.bool.custom_font_disabled)
        // appMode.oem and oemBuildParams.isOemBuild, set further down, both come from the oem_mode
        // bool, so they agree after construction unless one is reassigned.
        appMode.oem = res.getBoolean(R.bool.oem_mode)
        appMode.allowFollow = res.getBoolean(R.bool.allow_follow)
        featureFlags.directTrial = res.getBoolean(R.bool.direct_trial)
        featureFlags.hideLocation = res.getBoolean(R.bool.hide_location)
        featureFlags.useSignInScreen = res.getBoolean(R.bool.use_sign_in_screen)
        settingsOptions.showLocation = res.getBoolean(R.bool.settings_show_location)
        oemBuildParams.showToolbarExtender = res.getBoolean(R.bool.show_toolbar_extender)
        oemBuildParams.useSignInScreen = res.getBoolean(R.bool.oem_use_sign_in_screen)
        oemBuildParams.hasPlans = res.getBoolean(R.bool.has_plans)
        oemBuildParams.showArticleCard = res.getBoolean(R.bool.show_article_card)
        // isLocalStoreMode returns this value.
        settings.local = res.getBoolean(R.bool.local_store_mode)
        settings.isEnabled = res.getBoolean(R.bool.oem_explorer_enabled)
        settings.filterRestricted = res.getBoolean(R.bool.store_filter_restricted)
        config.enableStoreSearch = res.getBoolean(R.bool.enable_store_search)
        webViewTopBanner.isEnable = res.getBoolean(R.bool.web_view_top_banner)
        searchField.isCanBeEmpty = res.getBoolean(R.bool.search_field_can_be_empty)
        downloads.enabled = res.getBoolean(R.bool.downloads_without_prompt)
        account.blocked = res.getBoolean(R.bool.account_blocked)
        account.signInForPurchase = res.getBoolean(R.bool.account_sign_in_for_purchase)
        account.socialEnabled = res.getBoolean(R.bool.account_social_enabled)
        signIn.enabled = res.getBoolean(R.bool.sign_in_enabled)
        // A one-time copy of featureFlags.isHideRegister, the same hide_register resource that
        // oemBuildParams.hideRegister reads. Later edits to the flag do not reach signUp.disabled.
        signUp.disabled = featureFlags.isHideRegister
        push.providerName = context.getString(R.string.push_provider_name)
        deepLinks.replaceScheme = res.getBoolean(R.bool.deep_links_replace_scheme)
        notifications.suppressAutoDownloadNotification = res.getBoolean(R.bool.suppress_auto_download_notification)
        notifications.disableNotificationReopen = res.getBoolean(R.bool.disable_notification_reopen)
        device.useLegacyId = res.getBoolean(R.bool.use_legacy_device_id)
        publications.hubSectionsEnabled = res.getBoolean(R.bool.publication_hub_sections_enabled)
        publications.subscriptionsDisabled = res.getBoolean(R.bool.publication_subscriptions_disabled)
        general.loadMoreEnabled = res.getBoolean(R.bool.publication_load_more_enabled)
        ordering.sortByName = res.getBoolean(R.bool.supplements_sort_by_name)
        trialConfig.creditsEnabled = res.getBoolean(R.bool.trial_credits_enabled)
        accountConfig.inactiveUrl = context.getString(R.string.inactive_subscription_url)
        appMode.suppressConnectionErrors = res.getBoolean(R.bool.suppress_connection_errors)
        featureFlags.disabled = res.getBoolean(R.bool.search_preview_from_start)
        oemBuildParams.isOemBuild = res.getBoolean(R.bool.oem_mode)
        // This config is the StoreSearchSettings holder, not an Android Configuration; it also
        // receives reloadOnAttach below. Inside applyLocale, a local val named config shadows it.
        config.hidden = res.getBoolean(R.bool.order_calendar_hidden)
        preview.enabled = res.getBoolean(R.bool.preview_mode)
        articleSettings.tagsEnabled = res.getBoolean(R.bool.article_tags_enabled)
        appearance.hideBackButton = res.getBoolean(R.bool.library_hide_back_button)
        // Must follow the customFontDisabled read above; placed earlier, it would copy the false
        // default.
        appearance.useSystemFont = appBuild.customFontDisabled
        catalogConfig.hubEnabled = res.getBoolean(R.bool.publications_search_in_hub)
        catalogConfig.compactMode = res.getBoolean(R.bool.publications_compact_cells)
        config.reloadOnAttach = res.getBoolean(R.bool.local_store_reload_on_attach)
        catalog.orderSortEnabled = res.getBoolean(R.bool.catalog_order_sort_enabled)
        // Clamps the integer to a valid ordinal before indexing, so no value can go out of range.
        // 0 gives Free, 1 RequiresLogin, 2 RequiresSubscription; 7 is clamped to 2 and -3 to 0.
        // Reordering AccessMode changes this mapping.
        feed.accessMode = AccessMode.values()[res.getInteger(R.integer.article_access_mode).coerceIn(0, AccessMode.values().size - 1)]
        feed.gated = res.getBoolean(R.bool.article_feed_gated)
        feed.showPublisherAsSource = res.getBoolean(R.bool.article_publisher_as_source)
        feed.showMoreArticles = res.getBoolean(R.bool.article_show_more_articles)
        feed.showHashtag = res.getBoolean(R.bool.article_show_hashtag)
        feed.hashtagPrefix = res.getBoolean(R.bool.article_hashtag_prefix)
        // Copied after the Unknown resolution in the first init block, so an unmatched type
        // arrives here already replaced. Later changes to oemBuildParams.newsFeedApi are not
        // mirrored.
        reading.feedType = oemBuildParams.newsFeedApi
        reading.followEnabled = res.getBoolean(R.bool.article_follow_enabled)
        reading.parallaxEnabled = res.getBoolean(R.bool.article_parallax_enabled)
        reading.authorFeatureEnabled = res.getBoolean(R.bool.article_author_feature_enabled)
        articleView.disableHyphenation = res.getBoolean(R.bool.article_disable_hyphenation)
        articleView.commentsEnabled = res.getBoolean(R.bool.article_comments_enabled)
        articleView.showCommentCount = res.getBoolean(R.bool.article_show_comment_count)
        features.enabled = res.getBoolean(R.bool.article_read_sign_in)
        premium.enabled = res.getBoolean(R.bool.premium_offer_enabled)
        // Read with getInteger from an integer resource, unlike the text values the first init
        // block parses with toInt.
        onboarding.mode = res.getInteger(R.integer.sign_in_onboarding_mode)
        loginState.hasTrial = res.getBoolean(R.bool.login_has_trial)
        loginState.userName = oemBuildParams.passwordRecoveryUrl
        appMode.darkMode = res.getBoolean(R.bool.dark_mode)
        // The same rule as DimensionUtils: the smallest screen side is at least 600dp.
        appMode.tablet = res.configuration.smallestScreenWidthDp >= 600
        // A snapshot of featureFlags.isSmartFlowEnabled, which already requires both the module
        // bool and the string flag.
        readingSettings.smartFlowEnabled = featureFlags.isSmartFlowEnabled
        hubSettings.showSubtitles = res.getBoolean(R.bool.publications_show_subtitles)
    }

    /** local: the catalog is the local store; isEnabled: the publications hub uses the OEM explorer layout. */
    /** showSubtitles: the publications hub shows each title's issue date and download state under its cover. */
    class HubSettings { @JvmField var showSubtitles: Boolean = true }
    /**
     * All three fields default to false until readAddedSettings overwrites them; filterRestricted
     * comes from store_filter_restricted.
     */
    class StoreSettings { @JvmField var local: Boolean = false; @JvmField var isEnabled: Boolean = false; @JvmField var filterRestricted: Boolean = false }
    /** The publications search also lists the store's categories. */
    class StoreSearchSettings {
        @JvmField var enableStoreSearch: Boolean = false
        /** The order screen's issue-date calendar is hidden. */
        @JvmField var hidden: Boolean = false
        /** The local-store list reloads each time its screen is attached. */
        @JvmField var reloadOnAttach: Boolean = false
    }
    class WebViewTopBanner { @JvmField var isEnable: Boolean = false }
    class SearchField { @JvmField var isCanBeEmpty: Boolean = false }
    /** enabled: downloads go ahead on mobile data without the Wi-Fi prompt. */
    class DownloadSettings { @JvmField var enabled: Boolean = false }
    /**
     * blocked: the account screens are locked; signInForPurchase: the article paywall asks to sign in
     * instead of starting a purchase; socialEnabled: author profiles (follow, channel bundles) are shown.
     */
    class AccountSettings {
        @JvmField var blocked: Boolean = false
        @JvmField var signInForPurchase: Boolean = false
        @JvmField var socialEnabled: Boolean = false
    }
    /**
     * Like HubSettings.showSubtitles, this defaults to true, but readAddedSettings replaces it
     * with sign_in_enabled during construction.
     */
    class SignInSettings { @JvmField var enabled: Boolean = true }
    class SignUpSettings { @JvmField var disabled: Boolean = false }
    /** providerName: the outside push provider that shows notifications; empty when the app shows them itself. */
    class PushSettings { @JvmField var providerName: String = "" }
    class DeepLinkSettings { @JvmField var replaceScheme: Boolean = false }
    class NotificationSettings {
        @JvmField var suppressAutoDownloadNotification: Boolean = false
        @JvmField var disableNotificationReopen: Boolean = false
    }
    /** useLegacyId: the older device id is sent first to the server. */
    class DeviceSettings { @JvmField var useLegacyId: Boolean = false }
    /** Publication details: hub sections shown under the issues; subscription offers turned off. */
    class PublicationSettings { @JvmField var hubSectionsEnabled: Boolean = false; @JvmField var subscriptionsDisabled: Boolean = false }
    /** loadMoreEnabled: the publication details list loads further issues on scroll. */
    class GeneralSettings { @JvmField var loadMoreEnabled: Boolean = false }
    /** sortByName: supplements are listed by name whatever the supplements sort says. */
    class OrderingSettings { @JvmField var sortByName: Boolean = false }
    /** creditsEnabled: a trial account is shown its remaining credits before an issue opens. */
    class TrialSettings { @JvmField var creditsEnabled: Boolean = false }
    /** inactiveUrl: the page opened for an account whose subscription is not active (empty: a message is shown). */
    class AccountStatusSettings { @JvmField var inactiveUrl: String = "" }
    /** enabled: preview mode, the articles of issues the user has no access to open as previews only. */
    class PreviewSettings { @JvmField var enabled: Boolean = false }
    /** tagsEnabled: articles show their tags. */
    class ArticleSettings { @JvmField var tagsEnabled: Boolean = false }
    /** hideBackButton: My Library's toolbar shows no back button. */
    class AppearanceSettings { @JvmField var hideBackButton: Boolean = false
        /** The article text uses the system font (= appBuild.customFontDisabled). */
        @JvmField var useSystemFont: Boolean = false }
    /** hubEnabled: the publications search is shown inside the hub; compactMode: compact publication cells. */
    class CatalogDisplaySettings { @JvmField var hubEnabled: Boolean = false; @JvmField var compactMode: Boolean = false }
    /** orderSortEnabled: publication lists sort by catalog order instead of rate. */
    class CatalogOrderSettings { @JvmField var orderSortEnabled: Boolean = false }

    /** What an article needs before its full text shows (AccessMode of the article feed). */
    enum class AccessMode { Free, RequiresLogin, RequiresSubscription }

    /**
     * Article pages of the feed: accessMode and gated (full text only with a subscription) decide what a
     * reader without access sees; the publisher is shown as the source, a "more articles" link,
     * hashtags (with a "#" prefix when hashtagPrefix).
     */
    class ArticleFeedSettings {
        /**
         * The Free default is replaced in readAddedSettings by the clamped ordinal of
         * article_access_mode.
         */
        @JvmField var accessMode: AccessMode = AccessMode.Free
        @JvmField var gated: Boolean = false
        @JvmField var showPublisherAsSource: Boolean = false
        @JvmField var showMoreArticles: Boolean = false
        @JvmField var showHashtag: Boolean = false
        @JvmField var hashtagPrefix: Boolean = false
    }

    /** Article reading: the home feed's kind (oemBuildParams.newsFeedApi), following authors, parallax headers, the author feature. */
    class ArticleReadingSettings {
        /**
         * The None default is replaced during construction by the resolved feed type of
         * oemBuildParams.
         */
        @JvmField var feedType: NewsFeedType = NewsFeedType.None
        @JvmField var followEnabled: Boolean = false
        @JvmField var parallaxEnabled: Boolean = false
        @JvmField var authorFeatureEnabled: Boolean = false
    }

    /** The article view: hyphenation off, comments, the comment count. */
    class ArticleViewSettings {
        @JvmField var disableHyphenation: Boolean = false
        @JvmField var commentsEnabled: Boolean = false
        @JvmField var showCommentCount: Boolean = false
    }

    /** enabled: opening an article's full text asks the reader to sign in first (SignInDialog) instead of fetching it. */
    class ArticleReadFeatureSettings { @JvmField var enabled: Boolean = false }
    /** enabled: the premium offer starts when the onboarding's premium button is used. */
    class PremiumSettings { @JvmField var enabled: Boolean = false }
    /** mode: how the social sign-in page presents onboarding (1 = with the onboarding caption). */
    class SignInOnboardingSettings { @JvmField var mode: Int = 0 }
    /** hasTrial: the sign-in flow offers a trial. */
    class LoginStateSettings { @JvmField var hasTrial: Boolean = false
        /** The build's external password-recovery page; empty: the in-app recovery is shown. */
        @JvmField var userName: String = "" }

    /**
     * Returns at once while locale is null. Otherwise it sets the JVM default locale, which
     * affects all locale-dependent formatting in the process, and passes a fresh Configuration
     * carrying that locale to the context's resources.
     */
    fun applyLocale() {
        val l = locale ?: return
        Locale.setDefault(l)
        val config = Configuration()
        config.locale = locale
        context.resources.updateConfiguration(config, null)
    }

    /**
     * Builds three new JsonObjects for device, os and client and assigns them to
     * AnalyticsClientInfo on every call, so the last AppConfig built, or the last explicit call,
     * wins. The client version comes from DeviceInfoProvider, while majorVersion is a fixed
     * literal.
     */
    fun buildClientInfo() {
        val deviceInfo = DeviceInfoProvider(context, 1)

        AnalyticsClientInfo.device = JsonObject().apply {
            addProperty("screenSize", deviceInfo.getScreenSize())
            // Decided by DimensionUtils.isTablet, not by appMode.tablet, which is set later from
            // smallestScreenWidthDp.
            addProperty("type", if (DimensionUtils.isTablet()) "tablet" else "mobile")
            addProperty("model", Build.MODEL)
            addProperty("vendor", Build.MANUFACTURER)
            addProperty("devicePixelRatio", DimensionUtils.density)
        }
        AnalyticsClientInfo.os = JsonObject().apply {
            addProperty("name", "Android")
            addProperty("version", Build.VERSION.RELEASE)
        }
        AnalyticsClientInfo.client = JsonObject().apply {
            addProperty("name", "native")
            addProperty("version", deviceInfo.getVersionCode())
            addProperty("majorVersion", "6.4")
            addProperty("acceptLanguage", deviceInfo.getLocale())
            addProperty("touchSupported", true)
        }
    }

    /**
     * True when the catalog is enabled and either the app is outside SDK mode or SDK mode shows
     * the catalog button. Example: enabled, SDK mode and showCatalogButton false gives false; the
     * same outside SDK mode gives true; disabled gives false in every mode. isSdkMode is a var, so
     * this is evaluated on each call.
     */
    fun isCatalogAvailable() : Boolean {
        return navigationOptions.isCatalogEnabled && (!appMode.isSdkMode || sdkModeOptions.showCatalogButton)
    }

    /**
     * The two partner flags take part in equals and copy; webBanners and customFontDisabled live
     * in the body and are filled by readAddedSettings.
     */
    data class AppBuild(
            val isPrimaryPartnerApp: Boolean,
            val isSecondaryPartnerApp: Boolean
    ) {
        @JvmField var webBanners: Boolean = false
        @JvmField var customFontDisabled: Boolean = false
        /**
         * Computed from DimensionUtils on every access, unlike appMode.tablet, which is stored
         * once during construction.
         */
        val isTablet: Boolean get() = DimensionUtils.isTablet()
    }

    /**
     * Values are matched by number, not ordinal. fromValue returns Free for any other number, such
     * as 5 or -1.
     */
    enum class ChannelFeedArticleAccessMode(val value: Int) {
        Free(0),
        RequiresLogin(1),
        RequiresSubscription(2);

        companion object {
            fun fromValue(value: Int): ChannelFeedArticleAccessMode = values().firstOrNull { it.value == value } ?: Free
        }
    }

    /**
     * isSdkMode and isSdkSimplifiedMode are vars, but the flags init builds from them (bookmarks,
     * comments, sharing, navigation panel, hot-spot map) are computed once, so later changes do
     * not update those flags. isCatalogAvailable reads isSdkMode live. skipSplash sits second with
     * a default, so positional callers must still supply it; init passes every argument by name.
     */
    data class AppMode(val isSmartEdition: Boolean,
                       val skipSplash: Boolean = false,
                       val isInstantApp: Boolean,
                       val isOfflineMode: Boolean,
                       var isSdkMode: Boolean,
                       var isSdkSimplifiedMode: Boolean) {
        /**
         * Set when a "shared" deep link opened the app: it then runs restricted (no sign-in is asked).
         */
        var isRestricted: Boolean = false
        @JvmField var oem: Boolean = false
        @JvmField var allowFollow: Boolean = false
        /** Connection errors are not shown as retry dialogs. */
        @JvmField var suppressConnectionErrors: Boolean = false
        /** The app runs with the dark theme. */
        @JvmField var darkMode: Boolean = false
        /** Tablet layout (smallest screen side at least 600dp). */
        @JvmField var tablet: Boolean = false
    }

    /**
     * Every field has a default except exitButtonText and authType, which must be passed.
     * exitButtonText is nullable, though init gives it the non-null result of getString.
     */
    data class SdkModeOptions(var allowAddAccount: Boolean = true,
                              var disableSuggestInstallPressReader: Boolean = false,
                              var showExitButton: Boolean = false,
                              var showHomeFeedButton: Boolean = false,
                              var showCatalogButton: Boolean = false,
                              var showMyLibraryButton: Boolean = false,
                              var showAccountsButton: Boolean = false,
                              var showSettingsButton: Boolean = false,
                              var showBookmarksButton: Boolean = false,
                              var exitButtonText: String?,
                              var forceWakeLock: Boolean = false,
                              var authType: AuthType)

    /**
     * The companion object is empty; the lookup by value is written inline where sdkModeOptions is
     * built.
     */
    enum class AuthType(val value: Int) {
        JWT(0),
        ServiceName(1);

        companion object
    }

    /**
     * init passes every constructor parameter, so defaults here, such as isRadioSupported and
     * showIssuesAutoCleanupOption being true, apply only when a FeatureFlags is built some other
     * way.
     */
    data class FeatureFlags(var isSmartFlowEnabled: Boolean = false,
                            var useNewTrialScreen: Boolean = false,
                            var isInterestSearchEnabled: Boolean = false,
                            var isArticleSearchV2Enabled: Boolean = false,
                            var isSmartSearchEnabled: Boolean = false,
                            var isNewsfeedEnabled: Boolean = false,
                            var isBookmarksEnabled: Boolean = false,
                            var isBookmarksDialogEnabled: Boolean = false,
                            var isBookmarksPageSetsEnabled: Boolean = false,
                            var isOpinionEnabled: Boolean = false,
                            var isGooglePlayEnabled: Boolean = false,
                            var isUserChannelEnabled: Boolean = false,
                            var isHideSharing: Boolean = false,
                            var isVoteEnabled: Boolean = false,
                            var isCommentsEnabled: Boolean = false,
                            var isHotspotsEnable: Boolean = false,
                            var isBeaconsEnabled: Boolean = false,
                            var isTranslateEnabled: Boolean = false,
                            var isSocialSigninEnabled: Boolean = false,
                            var isPianoSigninEnabled: Boolean = false,
                            var isGigyaEnabled: Boolean = false,
                            var isFavouriteEnabled: Boolean = false,
                            var isRadioSupported: Boolean = true,
                            var screenshotDisabledCids: List<String> = emptyList(),
                            var isHideRegister: Boolean = false,
                            var isShowCustomerSupport: Boolean = false,
                            var isThemeSwitchingEnabled: Boolean = false,
                            var isNewPaymentFlowEnabled: Boolean = false,
                            var useSystemRateUs: Boolean = false,
                            var hyphenationDisabled: Boolean = false,
                            var showIssuesAutoCleanupOption: Boolean = true,
                            var isIapAllowed: Boolean = true,
                            var rateUsPromptDisabled: Boolean = true,
                            var enableDirectPayment: Boolean = false,
                            var googlePlayIapEnabled: Boolean = false) {
        @JvmField var directTrial: Boolean = false
        @JvmField var hideLocation: Boolean = false
        @JvmField var useSignInScreen: Boolean = false
        /** Search cards show their preview text from the start, not from the paragraph holding the search phrase. */
        @JvmField var disabled: Boolean = false
    }

    /**
     * isCatalogEnabled is read by isCatalogAvailable together with the SDK button check.
     */
    data class NavigationOptions(var isHelpEnabled: Boolean = false,
                                 var isOpinionTrends: Boolean = false,
                                 var isHotSpotMapEnabled: Boolean = false,
                                 var isSettingsToolbarEnabled: Boolean = false,
                                 var isCatalogEnabled: Boolean = false)

    data class SettingsOptions(var isInfoEnabled: Boolean = false,
                               var isTipsEnabled: Boolean = false,
                               var isDataStoragePathEnabled: Boolean = false,
                               var isBackgroundUpdatesEnabled: Boolean = false,
                               var isSmartZoomEnabled: Boolean = false,
                               var isFullscreenEnabled: Boolean = false,
                               var isFullscreenHighlightsEnabled: Boolean = false,
                               var isPostponeSleepEnabled: Boolean = false,
                               var prefFeedbackEmail: String? = null,
                               var prefFeedbackPhoneNumber: String? = null,
                               var autoCleanupDefault: Int = -1,
                               var isAccountManagementEnabled: Boolean = false,
                               var isDeviceAccountManagementEnabled: Boolean = false,
                               var isSubscriptionManagementEnabled: Boolean = false,
                               var isRadioSupport: Boolean = false,
                               var isLocalTTSAvailable: Boolean = false,
                               var isSubscriptionChangeAllowed: Boolean = false,
                               var isCreditCardManagementEnabled: Boolean = false,
                               var showTimeLimitedLicenseDialog: Boolean = false) {
        @JvmField var showLocation: Boolean = false
    }

    data class AdvertisementSettings(var isAdvertisementDisplayEnabled: Boolean = false)

    data class SplashSettings(var customEnabled: Boolean = false)

    data class ExperimentSettings(var signInTextsVariant: Int = 0,
                                  var onboardingBannerTextsVariant: Int = 0,
                                  var publicationDetailsSubscribeButtonText: Int = 0)

    /**
     * updateInterval holds milliseconds, going by the values init chooses. preload has a default
     * but sits among required parameters; init passes every argument by name.
     */
    data class CatalogSettings(var defaultAppPanel: Int,
                               var preload: Boolean = false,
                               var booksSection: Boolean,
                               var usePublicationDetailsAsOrderView: Boolean,
                               var presentIssueAsExemplar: Boolean,
                               var nonContextualSearchEnabled: Boolean,
                               var issueOpenOrderIfNotDownloaded: Boolean,
                               var issueOpenOrderAllowDirectOpen: Boolean,
                               var updateInterval: Int,
                               var issueBalanceAlert: Int,
                               var cidPrivilege: String,
                               var isShowTrialAlert: Boolean)

    data class AnalyticsSettings(var isEnableGoogleAnalytics: Boolean = false,
                                 var googleAnalyticsWebId: String? = null)

    data class AboutInfoSettings(var facebookUrl: String? = null,
                                 var twitterUrl: String? = null,
                                 var instagramUrl: String? = null,
                                 var youtubeUrl: String? = null,
                                 var privacyPolicyUrl: String? = null,
                                 var legalUrl: String? = null,
                                 var fairUsage: String? = null)

    /**
     * pageviewImpressionThreshold is the only parameter init does not pass, so it stays 5000.
     * smartFlowEnabled in the body is filled by readAddedSettings.
     */
    data class ReadingSettings(var minArticleWidth: Int = 0,
                               var isAddWatermark: Boolean = true,
                               var watermarkFormat: String = "",
                               var isArticleToolbarPageViewButtonEnabled: Boolean = false,
                               var isArticleToolbarListenButtonEnabled: Boolean = false,
                               var isArticleToolbarCopyEnabled: Boolean = false,
                               var isArticleHashsymbolInHashtagEnabled: Boolean = false,
                               var isArticleOnlineShowByLine: Boolean = false,
                               var isOfflineActionsSupported: Boolean = false,
                               var showSimilarArticle: Boolean = false,
                               var isNavigationPanelEnabled: Boolean = true,
                               var showBookmarkSection: Boolean = true,
                               var addCornerPageMenu: Boolean = false,
                               var showLongTapMenuForEmptyArticle: Boolean = false,
                               var openArticleInSeparateViewController: Boolean = true,
                               var singleTapZoomDefault: Boolean = false,
                               var showSection: Boolean = false,
                               var channelFeedArticleAccessMode: ChannelFeedArticleAccessMode = ChannelFeedArticleAccessMode.Free,
                               var channelFeedArticleAccessModeTrial: Boolean = false,
                               var localTTSDefault: Boolean = false,
                               var isZoomInOnPageViewSwitchEnabled: Boolean = true,
                               var pageviewImpressionThreshold: Int = 5000)
    {
        /** Articles open in the smart flow (= featureFlags.isSmartFlowEnabled). */
        @JvmField var smartFlowEnabled: Boolean = false
    }

    /**
     * value is the number held by the newsfeed_api resource. Unknown (-1) marks an unmatched
     * number, and init replaces it with Bookmarks, Channel or None.
     */
    enum class NewsFeedType(val value: Int) {
        Unknown(-1),
        None(0),
        HomeFeed(1),
        PublicationsRSSFeed(2),
        Channel(3),
        Bookmarks(4);

        companion object {
            /**
             * Falls back to Unknown, while the other fromValue helpers in this class fall back to
             * a usable default. That lets init tell an unmatched number apart and derive the type.
             */
            fun fromValue(value: Int): NewsFeedType = values().firstOrNull { it.value == value } ?: Unknown
        }
    }

    /**
     * init passes every constructor parameter. newsFeedApi must stay a var because init rewrites
     * it after construction when it is Unknown.
     */
    data class OemBuildParams(var publisherChannel: String = "",
                              var publisherPushTopicChannel: String = "",
                              var homeCollectionId: String = "",
                              var homeCollectionName: String = "",
                              var mandatoryAuthorization: Boolean = false,
                              var singleTitleMode: Boolean = false,
                              var showFreeIcon: Boolean = false,
                              var showSplashLogin: Boolean = false,
                              var forceCatalog: Boolean = false,
                              var bundlesSupported: Boolean = false,
                              var sampleIssuesCids: List<String> = emptyList(),
                              var useWebRegistration: Boolean = false,
                              var registrationUrl: String = "",
                              var updateAccountUrl: String = "",
                              var selectBestFrontImage: Boolean = false,
                              var hideRegister: Boolean = false,
                              var passwordRecoveryUrl: String = "",
                              var webUpdateSubscriptionUrl: String = "",
                              var newsFeedApi: NewsFeedType = NewsFeedType.None,
                              var autodownloadPromptCount: Int = 0,
                              var autodownloadPromptDaysDelay: Int = 0,
                              var isFreeApp: Boolean = false,
                              var skipLibraryHubPage: Boolean = false,
                              var onlineViewParams: OnlineViewParams = OnlineViewParams("", "", OnlineViewLocation.Unknown),
                              var manageDevicesUrl: String = "",
                              var showFreeIconOnboarding: Boolean = false,
                              var checkDownloadLicense: Boolean = false,
                              var showGdprConsentBanner: Boolean = false,
                              var isPopupArticleView: Boolean = false,
                              var isNavBarConfigExists: Boolean = false,
                              var pianoClientId: String = "",
                              var pianoClientBaseUrl: String = "",
                              var brazeApiKey: String = "",
                              var gigyaApiKey: String = "",
                              var comscorePublisherId: String = "",
                              var gigyaScreenSet: String = "",
                              var gigyaStartScreen: String = "",
                              var publicationDetailsSupplementsSort: PublicationDetailsSupplementsSort = PublicationDetailsSupplementsSort.Privilege,
                              var homeToolbarType: HomeToolbarType = HomeToolbarType.Sticky,
                              var homeLayoutMode: HomeLayoutMode = HomeLayoutMode.PUBLICATIONS_AND_RSS,
                              var scaleFeaturedThumbnailHeightToPageHeight: Boolean = false) {
        @JvmField var showToolbarExtender: Boolean = false
        @JvmField var useSignInScreen: Boolean = false
        @JvmField var hasPlans: Boolean = false
        /** The article screens show the article on a card (side paddings, margins, rounded corners). */
        @JvmField var showArticleCard: Boolean = false
        /** This app is an OEM (partner) build. */
        @JvmField var isOemBuild: Boolean = false
    }

    data class OnboardingSettings(var isOnboardingSupported: Boolean = false,
                                  var interestPlaceholdersOrder: List<String> = emptyList(),
                                  var publicationPlaceholdersOrder: List<String> = emptyList())

    data class PublicationsHubBannersSettings(var publicationsHubBannersOrder: String)

    /**
     * Parsed by ordinal in init, so the declaration order is the resource encoding: More is 0,
     * About 1, Unknown 2.
     */
    enum class OnlineViewLocation {
        More,
        About,
        Unknown;

        companion object {}
    }

    data class OnlineViewParams(var onlineViewUrl: String,
                                var onlineViewTitle: String,
                                var location: OnlineViewLocation)

    /**
     * fromValue matches value exactly and case-sensitively. Text such as "Date" or "name" falls
     * back to Privilege, which is also the OemBuildParams default.
     */
    enum class PublicationDetailsSupplementsSort(val value: String) {
        Date("date"),
        Privilege("privilege"),
        Default("default");

        companion object {
            fun fromValue(value: String): PublicationDetailsSupplementsSort = values().firstOrNull { it.value == value } ?: Privilege
        }
    }

    /**
     * Unmatched text, including a different letter case, gives Sticky.
     */
    enum class HomeToolbarType(val value: String) {
        Sticky("sticky"),
        Fixed("fixed");

        companion object {
            fun fromValue(value: String): HomeToolbarType = values().firstOrNull { it.value == value } ?: Sticky
        }
    }

    /**
     * Unmatched text gives PUBLICATIONS_AND_RSS, which is also the OemBuildParams default.
     */
    enum class HomeLayoutMode(val value: String) {
        PUBLICATIONS_AND_RSS("publications_and_rss"),
        RSS_ONLY("rss_only");

        companion object {
            fun fromValue(value: String): HomeLayoutMode = values().firstOrNull { it.value == value } ?: PUBLICATIONS_AND_RSS
        }
    }
}
