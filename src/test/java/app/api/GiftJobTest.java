package app.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 63 (gift redemption): the newsfeed opened from a gift link calls GiftService.allocateGift; the allocated
 * gift puts the gift's title among the user's newspapers. A campaign is given once; an anonymous device
 * account is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftJobTest {
    private BackendServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void giftIsAllocatedOnceAndItsTitleFollowed() {
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        assertTrue(GiftService.allocateGift("WELCOME2026", "1007").blockingAwait(20, TimeUnit.SECONDS));
        JsonElement mine = new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet();
        assertTrue(mine.toString(), mine.toString().contains("\"1007\""));
        // The same campaign again: refused (409), the error the newsfeed shows as an alert.
        assertNotNull(GiftService.allocateGift("WELCOME2026", "1007").blockingGet(20, TimeUnit.SECONDS));
    }

    @Test
    public void deviceAccountIsRefused() {
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        assertNotNull(GiftService.allocateGift("WELCOME2026", "1007").blockingGet(20, TimeUnit.SECONDS));
        // Nothing followed: the subscription step runs only after an allocated gift.
        JsonElement mine = new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet();
        assertFalse(mine.toString().contains("\"1007\""));
    }
}
