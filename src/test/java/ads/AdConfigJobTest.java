/*
 * Robolectric tests of ad start-up against a local backend. After login, FetchGoogleAdsTask is
 * wrapped in a Single and its result is passed through AdConfigHandler, which fills the graph's
 * AdManager by hub location and position. A fresh AdManager, built with ad display enabled, is
 * then polled until it has read the stored config back. The second test runs a fetch after the
 * server stops and checks that both the live ads and the stored ones stay in place.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import backend.BackendServer;
import helpers.ActivityHelper;
import io.reactivex.Single;
import testing.AppUnderTest;

/**
 * Job 100: Main's ad start-up (FetchGoogleAdsTask = AdConfigLoader, then AdConfigHandler) on the graph's
 * AdManager: the banners of XML get-google-ads-banners by placement, stored for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigJobTest {
    /**
     * Started before each test and stopped after it. The failure test also stops it partway
     * through.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void adConfigIsFetchedPublishedAndStored() throws Exception {
        // A bare Activity is enough here because only its context is used for login and for the
        // second AdManager.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        AppComponent2 graph = AppComponent2.getInstance();
        AdManager ads = graph.adManager;
        // The fetch runs for the store's preferred service, which is the account just logged in.
        Service primary = ads.store.getPreferredService();

        List<?> fetched = (List<?>) Single.fromCallable(new FetchGoogleAdsTask<Object>(ads, primary))
                .flatMap(new AdConfigHandler(ads)).blockingGet();
        // Three banners are published for the signed-in account.
        assertEquals(3, fetched.size());
        assertNotNull(ads.findAd(HubLocation.HOME, HubPosition.TOP));
        AdItem.InlineAd inline = ads.findAd(HubLocation.ARTICLE, HubPosition.INLINE);
        assertEquals(3, inline.inlinePosition);
        // A placement that the reply does not cover gives null, not a default ad.
        assertNull(ads.findAd(HubLocation.EXPLORE, HubPosition.TOP));

        // Next start with ads shown: the stored config is read back (LoadAdConfigTask).
        graph.getConfig().getAdvertisementSettings().setAdvertisementDisplayEnabled(true);
        // A new AdManager loads the stored config on its own timing, so the checks below poll for
        // it.
        AdManager next = new AdManager(activity.getApplicationContext(), graph.getConfig(), graph.getServiceRepository());
        // Polls up to 200 times at 50 ms each, about 10 seconds, and stops as soon as the
        // interstitial appears.
        for (int i = 0; i < 200 && next.findAd(HubLocation.ARTICLE, HubPosition.INTERSTITIAL) == null; i++) {
            Thread.sleep(50);
        }
        AdItem.InterstitialAd interstitial = next.findAd(HubLocation.ARTICLE, HubPosition.INTERSTITIAL);
        assertEquals(2, interstitial.sizes.size());
        // The inline ad read back from storage must have the same unit id as the one fetched live.
        assertEquals(inline.unitId, next.<AdItem>findAd(HubLocation.ARTICLE, HubPosition.INLINE).unitId);
    }

    /** A failed fetch (server gone) ends with its error: the ads shown before stay, and so does the stored config. */
    @Test
    public void failedFetchKeepsAds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        new ActivityHelper(activity, false, false).login("bob@example.com", "bob-pass", null).blockingGet();
        AppComponent2 graph = AppComponent2.getInstance();
        AdManager ads = graph.adManager;
        Service primary = ads.store.getPreferredService();
        // This first fetch, made while the server is up, fills both the live ads and the stored
        // config.
        Single.fromCallable(new FetchGoogleAdsTask<Object>(ads, primary)).flatMap(new AdConfigHandler(ads)).blockingGet();
        assertNotNull(ads.findAd(HubLocation.HOME, HubPosition.TOP));

        server.stop();
        // ignoreElement().blockingGet() returns the error instead of throwing it, or null on
        // success, so the failure can be asserted.
        Throwable error = Single.fromCallable(new FetchGoogleAdsTask<Object>(ads, primary))
                .flatMap(new AdConfigHandler(ads)).ignoreElement().blockingGet();
        assertNotNull(error);
        // The earlier home-top ad is still present after the failed fetch.
        assertNotNull(ads.findAd(HubLocation.HOME, HubPosition.TOP));

        // Next start with ads shown: the stored config still holds them.
        graph.getConfig().getAdvertisementSettings().setAdvertisementDisplayEnabled(true);
        AdManager next = new AdManager(activity.getApplicationContext(), graph.getConfig(), graph.getServiceRepository());
        // Polls the same way, up to about 10 seconds.
        for (int i = 0; i < 200 && next.findAd(HubLocation.HOME, HubPosition.TOP) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(next.findAd(HubLocation.HOME, HubPosition.TOP));
    }
}
