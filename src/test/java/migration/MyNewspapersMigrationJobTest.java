package migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.AccountFlow;
import app.api.NewspaperSubscriptions;
import app.di.AppComponent2;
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
        // The signed-in account's My Newspapers (the Favorites filter the home feed and hub read) lists it.
        boolean listed = false;
        for (CatalogItem item : AppComponent2.getInstance().getArticleProvider().query(new NewspaperFilter(NewspaperFilter.FilterMode.Favorites))) {
            listed |= "1002".equals(item.cid);
        }
        assertTrue(listed);
    }
}
