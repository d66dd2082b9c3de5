/*
 * Checks channel and opinion feeds against a backend that is started and given a registered device
 * before each test, and stopped after it. The first test takes the feed FeedRegistry creates,
 * checks that it is a SearchFeed bound to a profile, and loads pages until the feed reports it is
 * finished. The second test logs a user in and posts a comment. It hosts NewsFeedFragment in a
 * Conductor router on a plain activity and opens an opinion in its NativeSmartFlow. It then
 * inspects the adapter rows of the resulting OpinionView through the items helper.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.OpinionApi;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.flows.OpinionView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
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
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.LeaderboardItem;
import app.nav.ViewNavigator;
import app.newsfeed.NewsFeedFragment;
import helpers.ActivityHelper;
import items.AdapterItem;
import opinion.Opinion;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 65: the process-wide feed FeedRegistry builds for this build (publisher channel set) is the profile feed
 * of that channel: social/profiles/{channel}/feed pages, the articles fetched by id, until the empty page. An
 * opinion's feed starts with its leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the blocking wait for registration matters here, and the returned Service is not
        // kept, unlike in the category test.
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
        // After the first page the feed is not yet finished; only the second load, which brings
        // the empty page, ends it.
        assertFalse(feed.isFinished());
        // The channel's profile keeps one public collection with two articles.
        Set<String> ids = new HashSet<>();
        // The ids go into a set so the check does not depend on the order in which the articles
        // arrive.
        for (Article article : feed.getArticles()) ids.add(article.id);
        assertEquals(Set.of("500012", "500015"), ids);
        feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
        assertTrue(feed.isFinished());
    }

    /**
     * The opinion flow the article flow opens for an opinion (NativeSmartFlow.setPage, as on a tap of an opinion in
     * a comments thread): the opinion's leaderboard (a commenter leads and is the latest to join), then its articles.
     */
    @Test
    public void opinionFlowShowsTheLeaderboardThenTheArticles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service alice = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        // Posts as the logged-in user on article 500002. The later asserts rely on this post: the
        // same user leads the leaderboard, and that article appears in the flow.
        OpinionApi.post(alice, "", "", "", "500002", "", "Yes, please.", "", "7001", "").blockingGet();
        FrameLayout container = new FrameLayout(activity);
        // The container gets a unique generated id before it becomes the content view and the
        // router is attached to it.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        // The pushed fragment receives the navigator's default mode in the "mode" extra.
        navigator.pushControllerOf(router, NewsFeedFragment.class, new Intent().putExtra("mode", navigator.defaultMode()));
        // Backstack entry 0 is the fragment just pushed, and its view holds the NativeSmartFlow
        // under the webview id.
        NativeSmartFlow flow = router.getBackstack().get(0).controller().getView().findViewById(R.id.webview);

        Opinion opinion = new Opinion();
        // Only webName is set, so the opinion flow is driven by that name alone.
        opinion.webName = "bike-lanes-now";
        flow.setPage(opinion);
        // setPage appends the opinion's view, so the flow's last child is taken as the
        // OpinionView.
        OpinionView opinionView = (OpinionView) NativeSmartFlow.lastChildOf(flow);
        // Article rows arrive asynchronously, so the test waits for exactly one before reading the
        // leaderboard and article rows.
        idleUntil(() -> items(opinionView, ArticleItem.class).size() == 1);
        LeaderboardItem board = items(opinionView, LeaderboardItem.class).get(0);
        assertEquals("alice", board.leaders.get(0).nickname);
        assertEquals("alice", board.recentlyJoined.get(0).nickname);
        assertEquals("500002", items(opinionView, ArticleItem.class).get(0).article.id);
    }

    /**
     * Collects the adapter rows whose item is an instance of the given class, in adapter order. It
     * returns an empty list while the adapter is still null, so the idleUntil poll keeps waiting
     * instead of throwing.
     */
    private static <T> List<T> items(OpinionView view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (view.adapter != null) for (AdapterItem row : view.adapter.mData) if (type.isInstance(row.item)) found.add(type.cast(row.item));
        return found;
    }
}
