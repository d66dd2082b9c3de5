package app.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 105: the remote config (XML get-config) the graph's RemoteConfigRepository fetches once an account
 * signs in, published through configSubject and stored for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigJobTest {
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
    public void signInFetchesAndStoresRemoteConfig() throws Exception {
        RemoteConfigRepository repository = AppComponent2.getInstance().getRemoteConfigRepository();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        for (int i = 0; i < 200 && repository.configSubject.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Map<String, String> config = repository.configSubject.getValue();
        assertEquals(server.getImagesUrl(), config.get("images.url"));
        assertTrue(repository.getBooleanConfig("feature.radio", false));

        // The next start reads the stored file first (names lower-cased); with the server gone its fetch fails
        // and leaves the stored config in place, not marked as fetched.
        server.stop();
        RemoteConfigRepository next = new RemoteConfigRepository(activity.getApplicationContext(),
                AppComponent2.getInstance().getServiceRepository());
        for (int i = 0; i < 200 && next.configSubject.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("7", next.configSubject.getValue().get("trial.days"));
        assertFalse(next.configLoaded);
    }

    /** The start's other config reads: the client config (v1/clientconfig) kept by the graph's repository, and get-images-url. */
    @Test
    public void clientConfigAndImagesUrlComeFromServer() throws Exception {
        app.interests.PersonalizationManager clientConfig = AppComponent2.getInstance().getClientConfigRepository();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        com.evsanor.pressreader.android.core.Service service = new ActivityHelper(activity, false, false)
                .login("alice@example.com", "alice-pass", null).blockingGet();
        for (int i = 0; i < 200 && clientConfig.subject.getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(server.getImagesUrl(), clientConfig.subject.getValue().getAsJsonObject().get("imagesUrl").getAsString());
        assertEquals(server.getImagesUrl(), app.api.ImageUrlProvider.fetchImagesUrl(service).blockingGet());
    }
}
