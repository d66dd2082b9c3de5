package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.analytics4.ResponseMappers;
import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.feed.items.SeparatorItem;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 63: the home newsfeed as NativeSmartFlow.loadHomeFeed starts it: the start token from v1/homefeed/token,
 * then pages of v1/homefeed/items read by HomeFeedContent (as FeedResultConsumer makes it) until the empty page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        // Registered before any idle of the main looper, where a home feed load an earlier test left would wait for
        // an account.
        service = AuthDialogController.registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeFeedPagesFollowTheStartToken() {
        Service feedService = AppComponent2.getInstance().getServiceManager().getDefaultService();
        String token = (String) new ApiRequest(feedService, "v1/homefeed/token").execute()
                .map(ResponseMappers.HOME_FEED).blockingGet();
        HomeFeedContent feed = new HomeFeedContent(feedService);
        feed.firstToken = feed.lastToken = token;

        List<FeedItem> first = feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
        int articles = 0;
        for (FeedItem item : first) if (item instanceof ArticleItem) articles++;
        // The data set's 16 articles fit on the first page (20 asked for).
        assertEquals(16, articles);
        assertFalse(feed.isFinished());
        int pages = 1;
        while (!feed.isFinished() && pages < 20) {
            feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
            pages++;
        }
        assertTrue(feed.isFinished());
        assertEquals(2, pages);
        assertEquals(16, feed.getArticles().size());
    }

    @Test
    public void refusedSavedTokenStartsTheFeedOver() {
        HomeFeedContent feed = new HomeFeedContent(service);
        // A saved token the server no longer takes (400): dropped, and the feed is read from its start.
        feed.firstToken = feed.lastToken = "stale";
        int articles = 0;
        for (FeedItem item : feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst()) {
            if (item instanceof ArticleItem) articles++;
        }
        assertEquals(16, articles);
        assertEquals("t16", feed.lastToken);
    }

    @Test
    public void unreachableServerGivesAClosedEmptyPage() {
        HomeFeedContent feed = new HomeFeedContent(service);
        server.stop();
        // No saved token: the failure is logged and the page holds only the closing separator.
        List<FeedItem> page = feed.loadFeed().timeout(30, TimeUnit.SECONDS).blockingFirst();
        assertEquals(1, page.size());
        assertTrue(page.get(0) instanceof SeparatorItem);
        assertTrue(feed.getArticles().isEmpty());
    }
}
