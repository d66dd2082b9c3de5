package feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.LibraryIssue;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.PageDisplay;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.ArticleApi;
import app.article.Article;
import app.article3.ArticleCardViewHolder;
import app.auth.AuthDialogController;
import app.feed.items.FeedItem;
import app.newsfeed.ArticleSwipeJobTest;
import app.newsfeed.NewsfeedFragment;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 54: the similar-articles list the article flow opens (NativeSmartFlow.openSimilarArticles ->
 * SimilarFeedProvider) loads the server's similar stories of the article, not the article itself; a card's
 * "N more articles", touched on Home or in the issue viewer's text, lists them.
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
        assertEquals(article.priority, ids.size());
    }

    /**
     * From Main's start: a Home card's "N more articles", touched, opens the similar-articles screen listing the N;
     * there, the comment count of a similar article that has a comment at the server, touched, shows its comments.
     */
    @Test
    public void homeCardListsItsSimilarArticles() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Router router = controller.get().getRouter();
            Service alice = new ActivityHelper(controller.get(), false, false).login("alice@example.com", "alice-pass", null).blockingGet();
            RecyclerView home = Screen.top(router).getView().findViewById(R.id.recycler_view);
            ArticleSwipeJobTest.dragToCards(home);
            Screen.settle();
            View[] card = new View[1];
            idleUntil(() -> (card[0] = cardWithSimilars(home)) != null);
            Article article = ((ArticleCardViewHolder) home.getChildViewHolder(card[0])).model.article;
            SimilarFeedProvider similars = new SimilarFeedProvider(article);
            similars.loadFeed().blockingFirst();
            ApiRequest post = new ApiRequest(alice, "articles/" + similars.getArticles().get(0).id + "/comments");
            JsonObject body = new JsonObject();
            body.addProperty("text", "Buen año para el olivar");
            post.setBody(body);
            post.post().blockingGet();
            TextView more = card[0].findViewById(R.id.status_similar);
            Screen.reveal(more);
            AppUnderTest.tap(more);
            idleUntil(() -> Screen.top(router) instanceof NewsfeedFragment && Screen.top(router).getView() != null);
            ViewGroup flow = Screen.top(router).getView().findViewById(R.id.webview);
            assertListsSimilars(flow, article, more);
            // Its search button at the top right is the word Search, wider than high, as Back beside it is.
            ImageView search = ((FlowBlockListView) top(flow)).trailingIcon;
            assertTrue(search.isShown() && search.getDrawable().getIntrinsicWidth() > search.getDrawable().getIntrinsicHeight());
            // The similar article's comment count, touched, shows its comments.
            RecyclerView list = ((FlowBlockListView) top(flow)).recyclerView;
            TextView[] count = new TextView[1];
            idleUntil(() -> {
                for (View c : ArticleSwipeJobTest.cards(list)) {
                    TextView comments = c.findViewById(R.id.status_comments);
                    if (comments != null && comments.isShown()) count[0] = comments;
                }
                return count[0] != null;
            });
            Screen.reveal(count[0]);
            AppUnderTest.tap(count[0]);
            idleUntil(() -> {
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing() && Screen.text(popup.getContentView(), "Buen año para el olivar") != null;
            });
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * From Main's start: El Diario Norte's issue opened from My library, an article touched on its page and closed: the
     * issue's text shows the article's card, and its "N more articles" lists the similar articles.
     */
    @Test
    public void issueTextCardListsItsSimilarArticles() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        LibraryIssue issue = null;
        ActivityController<NewspaperView> viewer = null;
        try {
            issue = new LibraryIssue(controller.get(), "1005");
            viewer = issue.open();
            NewspaperView reader = viewer.get();
            idleUntil(() -> pageShown(reader, 1));
            Article article = issue.item.articleIssue.getPage(1).sections.get(0);
            LibraryIssue.press(reader.renderView, article, 50);
            ViewGroup flow = (ViewGroup) reader.articleView;
            idleUntil(() -> top(flow) instanceof ArticlesView && ((ArticlesView) top(flow)).getCurrentArticle() != null);
            Toolbar toolbar = ((ArticlesView) top(flow)).getTopToolbar();
            View back = null;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) back = toolbar.getChildAt(i);
            }
            AppUnderTest.tap(back);
            idleUntil(() -> flow.getChildCount() == 1 && top(flow) instanceof FlowBlockListView);
            RecyclerView text = ((FlowBlockListView) top(flow)).recyclerView;
            TextView[] more = new TextView[1];
            idleUntil(() -> {
                View card = cardWithSimilars(text);
                more[0] = card != null ? card.findViewById(R.id.status_similar) : null;
                return more[0] != null && ((ArticleCardViewHolder) text.getChildViewHolder(card)).model.article == article;
            });
            Screen.reveal(more[0]);
            AppUnderTest.tap(more[0]);
            assertListsSimilars(flow, article, more[0]);
        } finally {
            if (viewer != null) viewer.pause().stop().destroy();
            if (issue != null) issue.close();
            controller.pause().stop().destroy();
        }
    }

    /**
     * The flow shows the similar list on top: its "N more articles" number of articles, the server's similar ones (not
     * the article), with the first one's title shown.
     */
    private static void assertListsSimilars(ViewGroup flow, Article article, TextView more) throws InterruptedException {
        idleUntil(() -> top(flow) instanceof FlowBlockListView
                && ((FlowBlockListView) top(flow)).getMode() == SmartFlowView.SmartFlowMode.Similar);
        FlowBlockListView list = (FlowBlockListView) top(flow);
        int count = Integer.parseInt(more.getText().toString().split(" ")[0]);
        idleUntil(() -> list.adapter.provider.getArticles().size() == count
                && Screen.text(list, list.adapter.provider.getArticles().get(0).getTitle()) != null);
        for (Article similar : list.adapter.provider.getArticles()) assertFalse(article.id.equals(similar.id));
    }

    /** The first card of the list that shows its "N more articles", or null. */
    private static View cardWithSimilars(RecyclerView list) {
        for (View card : ArticleSwipeJobTest.cards(list)) {
            View more = card.findViewById(R.id.status_similar);
            if (more != null && more.isShown()) return card;
        }
        return null;
    }

    private static View top(ViewGroup flow) {
        return flow.getChildCount() > 0 ? flow.getChildAt(flow.getChildCount() - 1) : null;
    }

    /** Whether the viewer draws the page with this number. */
    private static boolean pageShown(NewspaperView reader, int page) {
        for (PageDisplay display : reader.renderView.getDisplayBox().pageDisplays) {
            if (display.mPage.pageIndex == page && display.bitmap != null) return true;
        }
        return false;
    }
}
