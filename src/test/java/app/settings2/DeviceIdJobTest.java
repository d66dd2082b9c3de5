/*
 * Reads the graph's DeviceIdProvider after a fresh start and checks how its derived values follow
 * from the device id: the "android_" prefixed id, a 32-character hashed id, and a client number
 * equal to the id's String.hashCode. It also checks the default affiliation, the user agent prefix
 * and that no update is detected. It then writes a saved affiliation into AppConfig's shared
 * preferences and builds a new provider over the same context, which must keep the device id,
 * report the saved affiliation and still detect no update.
 */
package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 107: the graph's DeviceIdProvider (device id, client number, user agent, affiliation); the
 * next start keeps the same device id and the saved affiliation.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdJobTest {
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
    public void deviceIdentityIsKeptAcrossStarts() {
        DeviceIdProvider ids = AppComponent2.getInstance().getGeneralInfo();
        Context context = ids.getContext();
        assertTrue(ids.isUsableId());
        assertEquals("android_" + ids.getDeviceId(), ids.getPrefixedId());
        assertEquals(32, ids.getHashedId().length());
        // The client number is exactly String.hashCode of the device id, so it can be negative.
        assertEquals(ids.getDeviceId().hashCode(), ids.getClientNumber());
        assertEquals("postloaded", ids.getAffiliation());
        assertTrue(ids.getUserAgent().startsWith("Kiosk/6.4 (Android "));
        assertFalse(ids.updateDetected);

        // commit writes synchronously, so the provider built on the next line is certain to see
        // the saved value; apply might not have finished.
        context.getSharedPreferences(AppConfig.sharedName, 0).edit().putString("savedAffiliation", "carrier-x").commit();
        DeviceIdProvider next = new DeviceIdProvider(context);
        assertEquals(ids.getDeviceId(), next.getDeviceId());
        assertEquals("carrier-x", next.getAffiliation());
        assertFalse(next.updateDetected);
    }
}
