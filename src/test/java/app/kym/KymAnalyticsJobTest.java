/*
 * Robolectric tests of the KYM analytics pieces against a local backend, wired by hand from the
 * app's component graph. One test opens a newspaper while NetworkUtils reports offline, checks one
 * row queued in the custom_analytics_offline table, then goes online. It sends the connectivity
 * broadcast and checks the tracking hit the backend records: its token and its hex-encoded JSON
 * payload. The other two load the tracking config through KymAnalyticsConfigRepository with the
 * server stopped, once after a stored config and once with the stored preferences cleared.
 * NetworkUtils.offline is a static flag shared by all tests, so tearDown puts it back.
 */
package app.kym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.catalog6.CatalogHolder;
import app.di.AppComponent2;
import app.service.NetworkUtils;
import backend.BackendServer;
import storage.OfflineStore;
import testing.AppUnderTest;

/**
 * Job 102: KYM analytics as App joins it for the partner build: the tracking config (XML
 * get-tracking-config, kept in pref KymAnalyticsConfig), a newspaper opened while offline queued in
 * custom_analytics_offline, and the queue flushed to the tracking URL when the connection returns.
 */
@RunWith(RobolectricTestRunner.class)
public class KymAnalyticsJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        // Resets the shared static flag so a test that fails while offline does not leave later
        // tests offline.
        NetworkUtils.offline = false;
        server.stop();
    }

    /**
     * Runs the main looper's queued work and sleeps 50 ms per round, for at most 200 rounds, about
     * ten seconds. It returns without failing on timeout, so the assertion after it reports the
     * failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void offlineReadIsQueuedAndFlushedOnReconnect() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent2 graph = AppComponent2.getInstance();
        KymAnalyticsConfigRepository config = new KymAnalyticsConfigRepository(app,
                new KymConfigClient(graph.getServiceManager()), graph.getConfig(), 0L, 8);
        KymAnalyticsDataService data = new KymAnalyticsDataService(config, graph.getGeneralInfo(),
                graph.getServiceManager(), new OfflineStore(new CatalogHolder(graph.databaseHelper)));
        // Registers the listener with the shared tracker, so the onNewspaperOpened call below
        // reaches the KYM data service.
        graph.analyticsTracker.addTracker(new KymMyLibraryListener(config, data));
        LibraryItem item = new LibraryItem();
        item.cid = "1001";
        item.issueDate = new java.util.Date();
        item.currentPage = 3;

        NetworkUtils.offline = true;
        graph.analyticsTracker.onNewspaperOpened(item);
        // Queuing happens off the calling thread, so the test waits for the row before counting.
        idleUntil(() -> DatabaseUtils.queryNumEntries(graph.databaseHelper.getDatabase(), "custom_analytics_offline") > 0);
        // Exactly one row: a single open is queued once, with no duplicates.
        assertEquals(1, DatabaseUtils.queryNumEntries(graph.databaseHelper.getDatabase(), "custom_analytics_offline"));
        // Loading the config while writing the event filled the cached config with the backend's
        // tracking URL.
        assertEquals(server.getServiceUrl() + "tracking", config.cachedConfig.trackingUrl);
        assertTrue(app.getSharedPreferences("KymAnalyticsConfig", 0).contains("config"));
        // Nothing goes out while offline.
        assertTrue(server.trackingHits().isEmpty());

        NetworkUtils.offline = false;
        // The connectivity broadcast is what starts the flush of the queue.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> !server.trackingHits().isEmpty());
        Map<String, String> hit = server.trackingHits().get(0);
        assertEquals("KYM_API_TOKEN", hit.get("token"));
        String hex = hit.get("data");
        // Each pair of hex digits is one byte, so a 6-character string gives 3 bytes, read back as
        // UTF-8 JSON.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        JsonObject payload = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("read", payload.get("action").getAsString());
        assertEquals("1001", payload.get("cid").getAsString());
        assertEquals("3", payload.get("page_number").getAsString());
        // The queue is emptied once its rows are sent.
        assertEquals(0, DatabaseUtils.queryNumEntries(graph.databaseHelper.getDatabase(), "custom_analytics_offline"));
    }

    /** With the server gone, the tracking config stored by an earlier start still serves (and sets the read threshold). */
    @Test
    public void storedConfigServesWhenServerIsGone() {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent2 graph = AppComponent2.getInstance();
        KymConfigClient client = new KymConfigClient(graph.getServiceManager());
        new KymAnalyticsConfigRepository(app, client, graph.getConfig(), 0L, 8).loadConfig().blockingGet();
        // The first load, with the server up, has stored the config in preferences before the
        // server goes away.
        server.stop();

        KymAnalyticsConfig config = new KymAnalyticsConfigRepository(app, client, graph.getConfig(), 0L, 0).loadConfig().blockingGet();
        // The server is stopped, so this URL can only come from the config stored by the first
        // load.
        assertEquals(server.getServiceUrl() + "tracking", config.trackingUrl);
        assertTrue(config.readTrackEnable);
        // Loading the stored config also sets the app's shared reading settings.
        assertEquals(60000, graph.getConfig().getReadingSettings().getPageviewImpressionThreshold());
    }

    /** Offline on a first start, with no tracking config stored yet, the load gives a config that tracks nothing. */
    @Test
    public void firstLoadWithServerGoneGivesConfigThatTracksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        AppComponent2 graph = AppComponent2.getInstance();
        // Clears any config stored earlier, so the load cannot fall back on one.
        app.getSharedPreferences("KymAnalyticsConfig", 0).edit().clear().commit();
        server.stop();

        KymAnalyticsConfig config = new KymAnalyticsConfigRepository(app, new KymConfigClient(graph.getServiceManager()),
                graph.getConfig(), 0L, 8).loadConfig().blockingGet();
        assertFalse(config.readTrackEnable);
        assertFalse(config.downloadTrackEnable);
    }
}
