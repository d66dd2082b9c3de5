package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.AccountApi;
import app.article.Article;
import app.content.BookmarkHelper;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 66: the library home's bookmarks part: the read-later feed ReadLaterFeedFactory makes for the signed-in
 * user (users/{profileId}/collections/readlater/items) lists the article the user bookmarked.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadLaterFeedJobTest {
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
    public void bookmarkedArticleIsInTheReadLaterFeed() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        // The account's profile (its profile id names the user's collections).
        AccountApi.getProfile(service).blockingGet();
        Article article = new Article();
        article.id = "500003";
        BookmarkHelper.setBookmarked(service, article, null).blockingAwait(20, TimeUnit.SECONDS);
        assertTrue(article.bookmarkId != null);

        FeedProvider feed = ReadLaterFeedFactory.create();
        feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
        List<String> ids = new ArrayList<>();
        for (Article a : feed.getArticles()) ids.add(a.id);
        assertEquals(List.of("500003"), ids);
    }
}
