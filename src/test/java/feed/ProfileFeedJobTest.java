/*
 * Signs a test user in against the local backend and builds a profile feed for that signed-in
 * account, with null as its other two arguments. The main looper is then pumped until the feed's
 * buffer holds a profile. The profile must carry the user's nickname, be marked as the current
 * user, and list a "Weekend reading" collection among its trends.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.profile.SocialProfile;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/** Job 22: the signed-in user's own social profile feed resolves "current" and loads the full profile with its collections. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFeedJobTest {
    /**
     * Set when the test starts the backend, not in a setup method; tearDown stops it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ownProfileLoadsWithCollections() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();

        ProfileFeed feed = new ProfileFeed(service, null, null);
        // The deadline is 30 s ahead. Each pass idles the main looper so posted loading work runs,
        // then sleeps 20 ms.
        long end = System.currentTimeMillis() + 30_000;
        while (!feed.buffer.hasValue()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("profile not loaded");
            Thread.sleep(20);
        }
        SocialProfile profile = feed.buffer.getValue();
        assertEquals("alice", profile.socialInfo.nickname);
        assertTrue(profile.socialInfo.isCurrentUser);
        boolean found = false;
        for (com.evsanor.pressreader.android.reading.nativeflow.model.Collection c : profile.trends) {
            // A collection matches on either its title or its name.
            found |= "Weekend reading".equals(c.title) || "Weekend reading".equals(c.name);
        }
        assertTrue(found);
    }
}
