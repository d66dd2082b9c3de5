package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.article.Article;
import app.auth.AuthDialogController;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 65: the process-wide feed FeedRegistry builds for this build (publisher channel set) is the profile feed
 * of that channel: social/profiles/{channel}/feed pages, the articles fetched by id, until the empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void channelFeedListsTheChannelArticles() {
        FeedProvider feed = FeedRegistry.createFeed();
        assertTrue(feed instanceof SearchFeed);
        assertEquals("8001", ((SearchFeed) feed).profile.profileId);

        feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
        assertFalse(feed.isFinished());
        // The channel's profile keeps one public collection with two articles.
        Set<String> ids = new HashSet<>();
        for (Article article : feed.getArticles()) ids.add(article.id);
        assertEquals(Set.of("500012", "500015"), ids);
        feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
        assertTrue(feed.isFinished());
    }
}
