package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.api.AccountApi;
import app.article.Article;
import app.collection2.CollectionPageJobTest;
import app.content.BookmarkHelper;
import app.freetrial.LibraryHomeController;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 66: the library home's bookmarks part: the read-later feed ReadLaterFeedFactory makes for the signed-in
 * user (users/{profileId}/collections/readlater/items) lists the article the user bookmarked; My library's Saved
 * articles shows each bookmarked article's card as high as its picture and text, with its own title, as the list
 * scrolls down and back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadLaterFeedJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void bookmarkedArticleIsInTheReadLaterFeed() throws Exception {
        Main main = controller.get();
        Service service = new ActivityHelper(main, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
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

        // Ten more saved, with and without pictures: My library's Saved articles (newest first), scrolled down and back.
        for (String id : List.of("500004", "500002", "500001", "500014", "500011", "500009", "500012", "500007", "500013", "500010")) {
            Article more = new Article();
            more.id = id;
            BookmarkHelper.setBookmarked(service, more, null).blockingAwait(20, TimeUnit.SECONDS);
        }
        AppUnderTest.tap(main.findViewById(R.id.tab_my_library));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof LibraryHomeController && Screen.text(main.getWindow().getDecorView(), "Banks report steady profits") != null);
        RecyclerView list = Screen.top(main.getRouter()).getView().findViewById(R.id.recycler_view);
        for (int i = 0; i < 8; i++) {
            CollectionPageJobTest.cardsShowTheirOwnTitles(list);
            Screen.drag(list, 0, (i < 4 ? -1 : 1) * list.getHeight() / 2);
        }
        CollectionPageJobTest.cardsShowTheirOwnTitles(list);
    }
}
