/*
 * Interface supplying configuration strings, the activity class for each screen, and factories
 * that build a BaseController for each destination. Most factories take a Bundle of default data;
 * a few take a filter, a flag or a tag instead. The only default method, createController, builds
 * a Bundle from a destination string and hands it to createDownloadRequest. createViewerParams is
 * the one factory returning a SollaviaFragment.
 */
package app.navigation2;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.sollavia.SollaviaFragment;

import app.newsfeed.BaseController;

public interface NavigationRouter {
    String getPrefsKey();

    String getDeviceName();

    String getLocale();

    String getApiVersion();

    String getAuthority();

    String getCatalogUrl();

    String getClientKey();

    String getBaseUrl();

    String getDeviceId();

    Class<?> getSplashActivityClass();

    Class<?> getMainActivityClass();

    Class<?> getCatalogActivityClass();

    Class<?> getViewerActivityClass();

    Class<?> getPageActivityClass();

    Class<?> getLoginActivityClass();

    Class<?> getSearchActivityClass();

    Class<?> getSettingsActivityClass();

    Class<?> getHomeActivityClass();

    Class<?> getArchiveActivityClass();

    BaseController createDefaultRequest();

    BaseController createAccountRequest(Bundle defaultData);

    BaseController createArticleRequest(Bundle defaultData);

    /**
     * This is the only factory taking both a filter and two behaviour flags.
     */
    BaseController createCatalogRequest(NewspaperFilter filter, boolean showDialog, boolean iteractionEnabled);

    BaseController createDownloadRequest(Bundle defaultData);

    BaseController createFavoritesRequest(Bundle defaultData);

    BaseController createFilterRequest(NewspaperFilter filter);

    BaseController createFilteredRequest(NewspaperFilter filter, boolean keepTitle);

    BaseController createHistoryRequest(Bundle defaultData);

    BaseController createHomeRequest(Bundle defaultData);

    BaseController createIssueRequest(Bundle defaultData);

    BaseController createLoginRequest(Bundle defaultData);

    BaseController createLogoutRequest(Bundle defaultData);

    BaseController createNotificationsRequest(Bundle defaultData);

    BaseController createPageRequest(Bundle defaultData);

    BaseController createPaymentRequest(Bundle defaultData);

    BaseController createProfileRequest(Bundle defaultData);

    /**
     * The refresh request takes no Bundle, only the silentMode flag.
     */
    BaseController createRefreshRequest(boolean silentMode);

    BaseController createSearchRequest(Bundle defaultData);

    BaseController createSearchResultRequest(Bundle defaultData);

    BaseController createSectionRequest(Bundle defaultData);

    BaseController createSubscriptionRequest(Bundle defaultData);

    BaseController createSyncRequest(Bundle defaultData);

    /**
     * The tag request is built from a plain string rather than a Bundle.
     */
    BaseController createTagRequest(String tag);

    BaseController createTrialRequest(Bundle defaultData);

    BaseController createWeatherRequest(Bundle defaultData);

    /**
     * The dialog shown on a destination screen ("DESTINATION_SCREEN_HOME", "DESTINATION_SCREEN_LOCAL_STORE") once
     * onboarding has finished: the email consent dialog (sized by the onboarding_finished_dialog dimens), given the
     * destination under DESTINATION_SCREEN_KEY. Null without a destination.
     */
    default BaseController createController(String destination) {
        // A null destination returns null without calling any factory.
        if (destination == null) {
            return null;
        }
        Bundle args = new Bundle();
        // The string is stored unchanged under DESTINATION_SCREEN_KEY, with no check against known
        // screen names.
        args.putString("DESTINATION_SCREEN_KEY", destination);
        // The screen produced depends on how the implementation's createDownloadRequest reads this
        // Bundle.
        return createDownloadRequest(args);
    }

    /**
     * Returns a SollaviaFragment rather than a BaseController, built from the given Bundle.
     */
    SollaviaFragment createViewerParams(Bundle fromIntent);
}
