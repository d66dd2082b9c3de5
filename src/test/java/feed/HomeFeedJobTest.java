package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;


import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.analytics4.ResponseMappers;
import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.feed.items.SeparatorItem;
import app.freetrial.MoreController;
import app.hub.HomeController;
import app.newsfeed.ArticleSwipeJobTest;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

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

    /** From Main's start: Home shows its article cards, and shows them again after the tab bar's More and Home. */
    @Test
    public void homeShowsItsCardsAgainAfterMore() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            Router router = main.getRouter();
            ArticleSwipeJobTest.dragToCards(homeList(router));
            AppUnderTest.tap(main.findViewById(R.id.tab_more));
            idleUntil(() -> Screen.top(router) instanceof MoreController);
            AppUnderTest.tap(main.findViewById(R.id.tab_home));
            idleUntil(() -> Screen.top(router) instanceof HomeController && Screen.top(router).getView() != null);
            ArticleSwipeJobTest.dragToCards(homeList(router));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** After a sign-in Home reloads its feed under its publications strip, and its status line stays out of view. */
    @Test
    public void homeKeepsItsPublicationsAfterASignIn() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            new ActivityHelper(main, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
            Screen.settle();
            View home = Screen.top(main.getRouter()).getView();
            assertNotNull(Screen.text(home, main.getString(R.string.newspaper_details_label)));
            assertFalse(home.findViewById(R.id.loading_status_view).getGlobalVisibleRect(new Rect()));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static RecyclerView homeList(Router router) {
        return Screen.top(router).getView().findViewById(R.id.recycler_view);
    }
}
