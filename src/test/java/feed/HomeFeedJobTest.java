package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;


import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.analytics4.ResponseMappers;
import app.article.Article;
import app.auth.AuthDialogController;
import app.authorization.AuthorizationController;
import app.authorization.EmailConsentDialog;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.feed.items.SeparatorItem;
import app.freetrial.MoreController;
import app.hub.HomeController;
import app.newsfeed.ArticleSwipeJobTest;
import app.newsfeed.DialogHostController;
import app.newsfeed.NewsFeedFragment;
import backend.BackendServer;
import helpers.ActivityHelper;
import helpers.SignInJobTest;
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

    /** Each article's issue keeps the version the feed gives it (issueVer), which its page images ask for. */
    @Test
    public void homeFeedArticlesKeepTheirIssueVersion() {
        HomeFeedContent feed = new HomeFeedContent(service);
        feed.firstToken = feed.lastToken = (String) new ApiRequest(service, "v1/homefeed/token").execute()
                .map(ResponseMappers.HOME_FEED).blockingGet();
        feed.loadFeed().timeout(20, TimeUnit.SECONDS).blockingFirst();
        assertEquals(16, feed.getArticles().size());
        for (Article article : feed.getArticles()) assertEquals(1, article.issue.getVersion());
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

    /**
     * From Main's start: Home shows its article cards, and shows them again after Back from the feed in full and after
     * the tab bar's More and Home.
     */
    @Test
    public void homeShowsItsCardsAgainAfterMore() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            Router router = main.getRouter();
            openFeedInFull(main);
            main.onBackPressed();
            idleUntil(() -> Screen.top(router) instanceof HomeController && Screen.top(router).getView() != null);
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

    /**
     * From Main's start: Home's card of an article with a comment at the server shows the count, which, touched, shows
     * its comments over Home, where a comment written signed out opens the sign-in form and, sent again after the sign-in
     * there, reaches the server under the signed-in name; in the feed in full (Online stories' See all) the same article's count does the same, and a
     * comment sent there reaches the server.
     */
    @Test
    public void cardsShowTheCommentCountThatOpensTheThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service alice = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        // 500012, the first article of Home's cards.
        ApiRequest post = new ApiRequest(alice, "articles/500012/comments");
        JsonObject body = new JsonObject();
        body.addProperty("text", "Mine is seven years old");
        post.setBody(body);
        post.post().blockingGet();
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            Router router = main.getRouter();
            RecyclerView home = homeList(router);
            ArticleSwipeJobTest.dragToCards(home);
            TextView homeCount = ArticleSwipeJobTest.cards(home).get(0).findViewById(R.id.status_comments);
            assertTrue(homeCount.isShown());
            assertEquals("1", homeCount.getText().toString());
            Screen.reveal(homeCount);
            AppUnderTest.tap(homeCount);
            // Signed out, a comment written in Home's thread opens the sign-in form; signed in there, to write in the
            // feed's thread.
            PopupWindow homeThread = shownThread("Mine is seven years old");
            EditText input = ((CommentsThreadView) homeThread.getContentView()).inputView.input;
            AppUnderTest.tap(input);
            input.setText("Written signed out");
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            AuthorizationController form = (AuthorizationController) SignInJobTest.awaitDialog(main, AuthorizationController.class);
            idleUntil(() -> form.passwordLayout != null && form.passwordLayout.isShown());
            SignInJobTest.submit(form, "alice@example.com", "alice-pass");
            AppUnderTest.tap(SignInJobTest.awaitDialog(main, EmailConsentDialog.class).getView().findViewById(R.id.btn_yes));
            idleUntil(() -> !(SignInJobTest.top(main.dialogRouter) instanceof DialogHostController));
            // Send in the same thread puts the comment at the server under the name signed in on its form.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idleUntil(() -> new ApiRequest(alice, "articles/500012/comments").execute().blockingGet().toString()
                    .matches(".*\"Text\":\"Written signed out\"[^{}]*\"Author\":\\{[^}]*\"Nickname\":\"alice\".*"));
            Screen.settle();
            // Back up to the Online stories header the reveal dragged past.
            Screen.drag(home, 0, home.getHeight());
            RecyclerView feed = openFeedInFull(main);
            TextView count = dragTo(feed, () -> {
                for (View card : ArticleSwipeJobTest.cards(feed)) {
                    if (card.findViewById(R.id.status_comments).isShown()) return card.findViewById(R.id.status_comments);
                }
                return null;
            });
            Screen.reveal(count);
            AppUnderTest.tap(count);
            // A comment written in the feed's thread and sent reaches the server on the thread's article.
            CommentsThreadView thread = (CommentsThreadView) shownThread("Mine is seven years old").getContentView();
            AppUnderTest.tap(thread.inputView.input);
            thread.inputView.input.setText("Seen in the feed too");
            thread.inputView.input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            idleUntil(() -> new ApiRequest(alice, "articles/" + thread.article.id + "/comments").execute().blockingGet().toString()
                    .contains("Seen in the feed too"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The comments thread popup once it shows the comment's text. */
    private static PopupWindow shownThread(String comment) throws InterruptedException {
        idleUntil(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && Screen.text(popup.getContentView(), comment) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** From Home, Online stories' See all: the home feed in full (NewsFeedFragment), whose list is returned. */
    public static RecyclerView openFeedInFull(Main main) throws InterruptedException {
        Router router = main.getRouter();
        RecyclerView home = homeList(router);
        View header = Screen.ancestorIn(Screen.scrollTo(home, home, main.getString(R.string.online_stories)), home);
        TextView seeAll = Screen.text(header, main.getString(R.string.see_all));
        Screen.reveal(seeAll);
        AppUnderTest.tap(seeAll);
        idleUntil(() -> Screen.top(router) instanceof NewsFeedFragment && Screen.top(router).getView() != null);
        return flowList(Screen.top(router));
    }

    /** The list of the flow a screen shows (its native smart flow's top view). */
    public static RecyclerView flowList(Controller screen) {
        return ((FlowBlockListView) NativeSmartFlow.lastChildOf(screen.getView().findViewById(R.id.webview))).recyclerView;
    }

    /** A finger drags the list up, half its height at a time, until the finder finds a view in it; that view. */
    public static <T extends View> T dragTo(RecyclerView list, Supplier<T> finder) throws InterruptedException {
        List<T> found = new ArrayList<>();
        idleUntil(() -> {
            T view = finder.get();
            if (view != null) found.add(view);
            else ArticleSwipeJobTest.dragUp(list, list.getHeight() / 2);
            return view != null;
        });
        return found.get(0);
    }

    private static RecyclerView homeList(Router router) {
        return Screen.top(router).getView().findViewById(R.id.recycler_view);
    }
}
