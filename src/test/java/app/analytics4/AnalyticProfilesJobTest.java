package app.analytics4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article.Article;
import app.article.Issue;
import app.di.AppComponent2;
import app.newsfeed.ArticleViewController;
import backend.BackendServer;
import feed.HomeFeedContent;
import testing.AppUnderTest;

/**
 * Job 103: an article of an issue opened in the article view (ArticleDetailsView): the graph's
 * AnalyticsRepository loads the issue's analytic profiles (v1/analyticprofiles/issues/{cid}/{date},
 * then {id}/app), keeps them in pref AnalyticProfiles and sends the profile's "article.detailed" event.
 * An article opened in the article pager (job 51) binds only the page shown and the one after it, so
 * only their events are sent; the page after that sends its own once a swipe brings it near.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticProfilesJobTest {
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
    public void openedArticleSendsTheEventsOfThePagesBound() throws Exception {
        Service service = AppUnderTest.reachableDeviceAccount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        HomeFeedContent feed = new HomeFeedContent(service);
        feed.firstToken = feed.lastToken = (String) new ApiRequest(service, "v1/homefeed/token").execute()
                .map(ResponseMappers.HOME_FEED).blockingGet();
        feed.loadFeed().blockingFirst();
        List<Article> articles = feed.getArticles();
        // An article whose page, the one before it and the two after it are of four different issues.
        int at = 1;
        while (new HashSet<>(Arrays.asList(issueOf(articles.get(at - 1)), issueOf(articles.get(at)),
                issueOf(articles.get(at + 1)), issueOf(articles.get(at + 2)))).size() < 4) {
            at++;
        }
        int opened = at;

        AppComponent2.getInstance().getNavigationController().openArticleWithOptions(router, articles.get(opened), null, feed, null, null, () -> { });
        ArticlesView pager = ((ArticleViewController) router.getBackstack().get(router.getBackstackSize() - 1).controller()).articlesView;
        RecyclerView pages = pager.recyclerView;
        AppUnderTest.idleUntil(() -> pager.getCurrentArticle() == articles.get(opened) && issuesTracked().size() >= 2);
        settle();
        Map<String, String> hit = server.trackingHits().get(0);
        assertEquals("article.detailed", hit.get("event"));
        assertEquals("tr-" + hit.get("cid"), hit.get("tracker"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("AnalyticProfiles", 0).getAll().size() >= 2);
        // The page shown and the one after it send the events of their issues, and no other page does: each page is
        // bound when the pager opens and again when the feed hands the pager its list, two events at most.
        assertEquals(new HashSet<>(Arrays.asList(issueOf(articles.get(opened)), issueOf(articles.get(opened + 1)))), issuesTracked());
        assertTrue(server.trackingHits().size() <= 4);

        // A swipe to the next page brings the one after it in.
        long t = SystemClock.uptimeMillis();
        int x = pages.getWidth() - 10, y = pages.getHeight() / 2;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x - step * pages.getWidth() / 6, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 4 * pages.getWidth() / 6, y, 0));
        AppUnderTest.idleUntil(() -> pager.getCurrentArticle() == articles.get(opened + 1) && issuesTracked().size() >= 3);
        assertEquals(new HashSet<>(Arrays.asList(issueOf(articles.get(opened)), issueOf(articles.get(opened + 1)),
                issueOf(articles.get(opened + 2)))), issuesTracked());
    }

    /** The issues (cid and date) the profile tracker received events for. */
    private Set<String> issuesTracked() {
        Set<String> issues = new HashSet<>();
        for (Map<String, String> hit : server.trackingHits()) issues.add(hit.get("cid") + hit.get("date"));
        return issues;
    }

    private static String issueOf(Article article) {
        return article.issue.getId().substring(0, 12);
    }

    /** Runs the main looper a while longer, for events that would come late. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** A profile whose article pattern names the article: the event carries the article's id. */
    @Test
    public void articleEventCarriesTheArticleId() {
        AnalyticProfile profile = AnalyticProfile.ProfileParser.parse(com.google.gson.JsonParser.parseString("{\"id\": \"pub-1001\", \"type\": 2,"
                + " \"trackerId\": \"tr-1001\", \"config\": {\"events\": [{\"name\": \"article.detailed\", \"pattern\": \""
                + server.getServiceUrl() + "tracking?tracker={trackerId}&event=article.detailed&article={articleId}\"}]}}"));
        Article article = new Article();
        article.id = article.articleId = "500003";
        article.title = "Harbour";
        new ArticleEventAction(article, 1).accept(new TrackingContext(profile));
        assertEquals("500003", server.trackingHits().get(0).get("article"));
    }

    /** An issue the server has no profiles for (404): nothing is tracked and no error reaches the article view. */
    @Test
    public void issueWithoutProfilesTracksNothing() {
        Article article = new Article();
        article.title = "Harbour opens";
        article.issue = new Issue("1001" + "20200101" + "000000" + "00" + "001001", "The Harbour Times");
        assertEquals(0, AppComponent2.getInstance().getAnalyticsRepository().loadContext(article).toList().blockingGet().size());
        assertTrue(server.trackingHits().isEmpty());
    }
}
