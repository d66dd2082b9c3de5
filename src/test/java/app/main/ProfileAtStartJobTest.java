/*
 * Starts Main for an account that is signed in but has never had its profile loaded, and waits for
 * Main's start-up to fill it in. A login through ActivityHelper on a throwaway activity and a
 * loaded catalog come first. The wait ends only when the router has a root, the active service has
 * user info with a profile, and the profile repository's cache has an entry for that service. The
 * nickname and the cached account-status first-name are then compared with the backend's data for
 * the account.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 23: a start with a signed-in account whose profile was never loaded: Main's start-up actions load the
 * account info (UserProfileUpdater -> get-account-info into the profile cache) and the profile (AccountApi.getProfile).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileAtStartJobTest {
    private BackendServer server;
    /**
     * Null if the test fails before Main is built, so tearDown checks it before tearing down.
     */
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void startLoadsAccountAndProfile() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        AppUnderTest.loadedCatalog(service);

        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // active() is called afresh in each part of the condition, so a change of active service
        // during start-up is seen.
        idleUntil(() -> main.getRouter().hasRootController() && active().userInfo != null && active().userInfo.profile != null
                && main.userProfileRepository.cache.get(active()) != null);
        // Compared by name rather than by instance, because the active service object need not be
        // the one login returned.
        assertEquals(service.getName(), active().getName());
        assertEquals("alice", active().userInfo.nickname);
        assertEquals("Alice", main.userProfileRepository.cache.get(active()).getChild("account-status").getAttribute("first-name"));
    }

    /**
     * Reads the active service from the app component on every call, without keeping a copy.
     */
    private static Service active() {
        return AppComponent2.getInstance().getActiveService();
    }
}
