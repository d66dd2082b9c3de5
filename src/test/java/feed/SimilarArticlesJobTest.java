package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ArticleApi;
import app.article.Article;
import app.auth.AuthDialogController;
import app.feed.items.FeedItem;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 54: the similar-articles list the article flow opens (NativeSmartFlow.openSimilarArticles ->
 * SimilarFeedProvider) loads the server's similar stories of the article, not the article itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarArticlesJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void similarStoriesOfTheArticle() {
        Article article = ArticleApi.getArticle(service, "500001").blockingGet();
        SimilarFeedProvider similar = new SimilarFeedProvider(article);
        List<FeedItem> items = similar.loadFeed().blockingFirst();
        assertFalse(items.isEmpty());
        List<String> ids = new ArrayList<>();
        for (Article a : similar.getArticles()) ids.add(a.id);
        assertFalse(ids.toString(), ids.contains("500001"));
        assertEquals(article.similarsCount, ids.size());
    }
}
