/*
 * Signs an account in against the test backend, then builds a new ServiceRepository from the
 * graph's database helper, device info and config, as the next start would, and checks the fields
 * of the service found under the account's name. After the graph's own repository removes that
 * service, another newly built repository must no longer hold it.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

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
 * Job 109: the service (account) store. A signed-in account is kept in the services table, so the
 * repository the next start builds from the database holds it again; removing it drops the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceStoreJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new ServiceRepository on each call over the same database helper, so each lookup
     * works on a newly built services map rather than the one the login filled.
     */
    private static ServiceRepository reload() {
        AppComponent2 graph = AppComponent2.getInstance();
        return new ServiceRepository(graph.getContext(), graph.databaseHelper, graph.getGeneralInfo(), graph.getConfig(),
                new md.SubscriptionsCacheDataSource());
    }

    @Test
    public void signedInAccountIsStoredAndRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Service signedIn = new ActivityHelper(activity, false, false).login("bob@example.com", "bob-pass", null).blockingGet();

        // The lookup key is getName(). The stored fallbackName must be the login e-mail, and the
        // username, password and account type must match the signed-in service.
        Service stored = reload().services.get(signedIn.getName());
        assertNotNull(stored);
        assertEquals("bob@example.com", stored.fallbackName);
        assertEquals(signedIn.username, stored.username);
        assertEquals(signedIn.password, stored.password);
        assertEquals(Service.AccountType.RegisteredUser, stored.type);

        // After removal, with true as the second argument, a newly built repository must return
        // null for the same name.
        AppComponent2.getInstance().getServiceRepository().removeService(signedIn.getName(), true);
        assertNull(reload().services.get(signedIn.getName()));
    }
}
