/*
 * Runs category feed checks against a backend server that is started before each test and stopped
 * after it. The first test builds a CategoryFeed directly from a HomeFeedSection made from JSON.
 * It pages through that feed with blocking loads. The second test starts the full Main activity,
 * scrolls the home feed to a "More from" link and taps it. It then checks the CategoryFragment
 * pushed onto the router and scrolls its list to a known article.
 */
package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.auth.AuthDialogController;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.newsfeed.CategoryFragment;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 64: a category section of the home feed as CategoryView lists it: CategoryFeed reads
 * v1/categories/{name}/feed/items by offset, and every article is put under the section.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryFeedJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // registerDevice returns an asynchronous result, and blockingGet waits for it so that a
        // registered Service exists before any test body runs.
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoryFeedListsTheCategoryArticlesUnderItsSection() {
        JsonObject json = new JsonObject();
        json.addProperty("id", "3");
        json.addProperty("title", "Sports");
        // The section is built from JSON holding only an id and a title, and the feed takes its
        // title from it, as the next assert checks.
        HomeFeedSection section = new HomeFeedSection(json);
        CategoryFeed feed = new CategoryFeed(service, section, "sports");
        assertEquals("Sports", feed.title);

        // The timeout makes a stalled request fail the test after 20 seconds instead of hanging
        // it, and blockingFirst takes only the first emitted page.
        List<FeedItem> first = feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
        // Sports: Der Abendbote and Sports Weekly, one article each in the data set.
        int articles = 0;
        for (FeedItem item : first) {
            if (!(item instanceof ArticleItem)) continue;
            articles++;
            // assertSame checks identity, so each article must carry the very section object
            // passed to the feed, not an equal copy.
            assertSame(section, ((ArticleItem) item).article.section);
        }
        assertEquals(2, articles);
        // After one page of two articles the offset is 2, so the next load continues past them.
        assertEquals(2, feed.offset);
        // The next page is empty: the feed ends.
        feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
        assertTrue(feed.isFinished());
    }

    /** From Main's start, in Home's feed in full: a section's "More from …", touched, lists that category's articles. */
    @Test
    public void moreFromASectionListsItsCategory() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            Router router = main.getRouter();
            RecyclerView feed = HomeFeedJobTest.openFeedInFull(main);
            TextView more = HomeFeedJobTest.dragTo(feed, () -> Screen.text(feed, "More from Business"));
            Screen.reveal(more);
            AppUnderTest.tap(more);
            // Both conditions are needed because the fragment can be on top before its view is
            // created, and flowList reads that view.
            idleUntil(() -> Screen.top(router) instanceof CategoryFragment && Screen.top(router).getView() != null);
            assertEquals("Business", ((CategoryFragment) Screen.top(router)).section.title);
            RecyclerView business = HomeFeedJobTest.flowList(Screen.top(router));
            // dragTo scrolls until the headline is found, which shows that the category's article
            // rows were loaded and bound.
            HomeFeedJobTest.dragTo(business, () -> Screen.text(business, "Banks report steady profits"));
        } finally {
            // Runs in finally so the Main activity is torn down even when an assertion or wait
            // fails.
            controller.pause().stop().destroy();
        }
    }
}
