package migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;


import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import account.AccountFlow;
import app.api.CidListMapper;
import app.api.NewspaperSubscriptions;
import app.di.AppComponent2;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 80: over Main, a sign-in from the device account to a user of another service (the app's own
 * ActivityHelper.login) runs the account settings migrations: the title the device account follows is followed in the
 * signed-in account, in its list on the server too.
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
        ActivityController<Main> controller = AppUnderTest.startMain();
        Service device = AppComponent2.getInstance().getServiceRepository().getCurrentService();
        new NewspaperSubscriptions().subscribeByCid(device, "1002", true).blockingAwait();
        Service account = new ActivityHelper(controller.get(), false, false).login("dave@example.com", "dave-pass", null).blockingGet();
        assertEquals("lnc-library", account.getName());
        idleUntil(() -> AccountFlow.findFollowed("1002", account) != null);
        // The signed-in account's My Newspapers (the Favorites filter the home feed and hub read) lists it.
        boolean listed = false;
        for (CatalogItem item : AppComponent2.getInstance().getFilterRepository().query(new NewspaperFilter(NewspaperFilter.FilterMode.Favorites))) {
            listed |= "1002".equals(item.cid);
        }
        assertTrue(listed);
        // The account's My Newspapers on the server (mynewspapers/GetMyNewspapers) holds it.
        idleUntil(() -> new ApiRequest(account, "mynewspapers/GetMyNewspapers").execute().map(CidListMapper.INSTANCE)
                .blockingGet().contains("1002"));
        controller.pause().stop().destroy();
    }
}
