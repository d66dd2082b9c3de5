package app.analytics4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article.Article;
import app.article.Issue;
import app.di.AppComponent2;
import app.handlers.ErrorLogger;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 103: an article of an issue opened in the article view (ArticleDetailsView): the graph's
 * AnalyticsRepository loads the issue's analytic profiles (v1/analyticprofiles/issues/{cid}/{date},
 * then {id}/app), keeps them in pref AnalyticProfiles and sends the profile's "article.detailed" event.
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
    public void issueArticleEventGoesToProfileTracker() throws Exception {
        Article article = new Article();
        article.title = "Harbour opens";
        article.issue = new Issue("1001" + "20261214" + "000000" + "00" + "001001", "The Harbour Times");
        AppComponent2.getInstance().getFeedProvider().loadContext(article)
                .subscribe(new ArticleEventAction(article, 1), ErrorLogger.LOG_ERROR);
        for (int i = 0; i < 200 && server.trackingHits().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Map<String, String> hit = server.trackingHits().get(0);
        assertEquals("article.detailed", hit.get("event"));
        assertEquals("tr-1001", hit.get("tracker"));
        assertEquals("1001", hit.get("cid"));
        assertEquals("20261214", hit.get("date"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("AnalyticProfiles", 0).getAll().size() >= 2);
    }

    /** An issue the server has no profiles for (404): nothing is tracked and no error reaches the article view. */
    @Test
    public void issueWithoutProfilesTracksNothing() {
        Article article = new Article();
        article.title = "Harbour opens";
        article.issue = new Issue("1001" + "20200101" + "000000" + "00" + "001001", "The Harbour Times");
        assertEquals(0, AppComponent2.getInstance().getFeedProvider().loadContext(article).toList().blockingGet().size());
        assertTrue(server.trackingHits().isEmpty());
    }
}
