/*
 * Checks that starting the app through AppUnderTest creates the app's notification channels with
 * the expected importance levels and registers the receiver for network changes.
 */
package app.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.NetworkChangeReceiver;
import backend.BackendServer;
import testing.AppUnderTest;

/** Job 2: the composition root (AppComponent2 with AppInitializer) sets up notification channels and receivers. */
@RunWith(RobolectricTestRunner.class)
public class CompositionRootJobTest {
    /**
     * Set inside the test rather than in a Before method; tearDown stops it after each test.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void startCreatesChannelsAndNetworkReceiver() throws Exception {
        // Starting the backend also boots the app, which is where the channels and receivers
        // checked here get created.
        server = AppUnderTest.start();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // For the general channel, only its existence is checked, not its importance.
        assertNotNull(notifications.getNotificationChannel("com.evsanor.pressreader.android.channel"));
        // The radio and download channels are low importance, while breaking news below is high
        // importance.
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                notifications.getNotificationChannel("com.evsanor.pressreader.android.channel_radio").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW,
                notifications.getNotificationChannel("com.evsanor.pressreader.android.channel_download").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notifications.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news").getImportance());

        // Robolectric returns every receiver registered for the connectivity action; the test
        // passes if any of them is a NetworkChangeReceiver.
        boolean network = false;
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent("android.net.conn.CONNECTIVITY_CHANGE"))) {
            network |= receiver instanceof NetworkChangeReceiver;
        }
        assertTrue(network);
    }
}
