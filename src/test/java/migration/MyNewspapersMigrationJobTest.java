package migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.AccountFlow;
import app.api.NewspaperSubscriptions;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 80: a sign-in from the device account to a user of another service (the app's own ActivityHelper.login)
 * runs the account settings migrations: the title the device account follows is followed in the signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class MyNewspapersMigrationJobTest {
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
    public void signInTakesDeviceAccountsNewspapersAlong() throws Exception {
        Service device = AppUnderTest.reachableDeviceAccount();
        AppUnderTest.loadedCatalog(device);
        new NewspaperSubscriptions().subscribeByCid(device, "1002", true).blockingAwait();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Service account = new ActivityHelper(activity, false, false).login("dave@example.com", "dave-pass", null).blockingGet();
        assertEquals("lnc-library", account.getName());
        long until = System.currentTimeMillis() + 20_000;
        while (AccountFlow.findFollowed("1002", account) == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(AccountFlow.findFollowed("1002", account));
    }
}
