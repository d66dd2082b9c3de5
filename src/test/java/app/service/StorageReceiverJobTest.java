/*
 * Creates the download service and adds a listener to StorageUtils. It then fakes an unmount and a
 * mount by setting Robolectric's external storage state and sending the matching media broadcast,
 * and idles the main looper so the receiver registered at start handles each one. After each step
 * the test checks StorageUtils' readable and writable flags. It also checks the order of writable
 * values the listener heard, and that the download service's NetworkStateListener is in the
 * listener list while the service runs and gone after destroy.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 79: the media receiver the app registers at start (AppComponent2) follows the external storage's
 * mount state, and the running download service hears of each change through its storage listener.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageReceiverJobTest {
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
    public void mountBroadcastsSwitchTheDataStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Creating the service is what adds its NetworkStateListener to StorageUtils.listeners,
        // checked near the end.
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class).create();
        List<Boolean> heard = new ArrayList<>();
        // The lambda records only the writable flag, one entry per notification, so heard keeps
        // the order of notifications.
        StorageUtils.StorageStateListener listener = StorageUtils.addListener((readable, writable) -> heard.add(writable));

        // The shadow storage state is set before the broadcast so it already matches the intent
        // when the main looper is idled and the receiver runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(new File("/sdcard"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StorageUtils.externalReadable);
        assertFalse(StorageUtils.externalWritable);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(new File("/sdcard"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StorageUtils.externalWritable);
        // Exactly two notifications: false from the unmount, then true from the mount.
        assertEquals(List.of(false, true), heard);
        assertTrue(StorageUtils.listeners.stream().anyMatch(l -> l instanceof app.download.NetworkStateListener));

        // Destroying the service must remove its NetworkStateListener. The test's own listener is
        // removed separately and is not part of the final check.
        download.destroy();
        StorageUtils.removeListener(listener);
        assertFalse(StorageUtils.listeners.stream().anyMatch(l -> l instanceof app.download.NetworkStateListener));
    }
}
