package app.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.analytics4.ResponseMappers;
import app.article3.ArticleCardViewHolder;
import app.article.Article;
import app.di.AppComponent2;
import backend.BackendServer;
import feed.HomeFeedContent;
import lormerex.ArticlesAdapter;
import testing.AppUnderTest;

/**
 * Job 51: an article of the home feed the user reads opens in the article pager (the navigator's
 * openArticleWithOptions -> ArticleViewController -> ArticlesView) with the feed's articles as its pages;
 * a swipe to the left makes the next page's article the current one. A tap on an article card of Home opens the
 * pager at that card's article.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleSwipeJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void swipeMovesToTheNextArticleOfTheFeed() throws Exception {
        server = AppUnderTest.start();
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
        Article tapped = feed.getArticles().get(0);

        AppComponent2.getInstance().getNavigationController().openArticleWithOptions(router, tapped, null, feed, null, null, () -> { });
        ArticlesView pager = ((ArticleViewController) router.getBackstack().get(router.getBackstackSize() - 1).controller()).articlesView;
        RecyclerView pages = pager.recyclerView;
        LinearLayoutManager layout = (LinearLayoutManager) pages.getLayoutManager();
        idleUntil(() -> pager.getCurrentArticle() != null && layout.findFirstVisibleItemPosition() >= 0);
        ArticlesAdapter pagesAdapter = (ArticlesAdapter) pages.getAdapter();
        assertEquals(feed.getArticles().size(), pagesAdapter.getItemCount());
        int shown = layout.findFirstVisibleItemPosition();
        // The page shown is the tapped article's, and it is the current one.
        assertEquals(tapped.title, pagesAdapter.getArticle(shown).title);
        assertEquals(tapped.title, pager.getCurrentArticle().title);

        Article next = pagesAdapter.getArticle(shown + 1);
        // The finger moves two thirds of the page width to the left, then lifts.
        long t = SystemClock.uptimeMillis();
        int x = pages.getWidth() - 10, y = pages.getHeight() / 2;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x - step * pages.getWidth() / 6, y, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 4 * pages.getWidth() / 6, y, 0));
        idleUntil(() -> pager.getCurrentArticle() == next);
        assertEquals(shown + 1, pager.getCurrentArticlePosition());
        assertEquals(shown + 1, layout.findFirstCompletelyVisibleItemPosition());
    }

    /**
     * From Main's start: the user scrolls Home to the feed's second article card and taps it; the pager opens
     * on that article, which is the current one (the article its tools act on); the toolbar's Back goes back to Home.
     */
    @Test
    public void tappedCardOpensThePagerAtItsArticle() throws Exception {
        server = AppUnderTest.start();
        ActivityController<Main> main = AppUnderTest.startMain();
        try {
            Router router = main.get().getRouter();
            RecyclerView home = router.getBackstack().get(0).controller().getView().findViewById(R.id.recycler_view);
            dragToCards(home);
            View card = cards(home).get(1);
            ArticleCardViewHolder holder = (ArticleCardViewHolder) home.getChildViewHolder(card);
            Article tapped = holder.model.article;
            AppUnderTest.tap(card);

            idleUntil(() -> router.getBackstackSize() == 2);
            ArticlesView pager = ((ArticleViewController) router.getBackstack().get(1).controller()).articlesView;
            idleUntil(() -> pager.getCurrentArticle() != null);
            assertEquals(tapped.title, pager.getCurrentArticle().title);
            assertEquals(1, pager.getCurrentArticlePosition());
            LinearLayoutManager layout = (LinearLayoutManager) pager.recyclerView.getLayoutManager();
            assertEquals(1, layout.findFirstCompletelyVisibleItemPosition());
            // No ad is loading, so the pager's own spinner (not one of its pages') is hidden.
            ViewGroup column = (ViewGroup) pager.getChildAt(0);
            for (int i = 0; i < column.getChildCount(); i++) {
                if (column.getChildAt(i).getId() == R.id.progress) assertEquals(View.GONE, column.getChildAt(i).getVisibility());
            }

            // The toolbar's Back goes back to Home.
            View back = null;
            for (int i = 0; i < pager.getTopToolbar().getChildCount(); i++) {
                if (pager.getTopToolbar().getChildAt(i) instanceof ImageButton) back = pager.getTopToolbar().getChildAt(i);
            }
            AppUnderTest.tap(back);
            idleUntil(() -> router.getBackstackSize() == 1);
        } finally {
            main.pause().stop().destroy();
        }
    }


    /** The article cards of the Home list, top to bottom. */
    public static List<View> cards(RecyclerView list) {
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof ArticleCardViewHolder) cards.add(list.getChildAt(i));
        }
        return cards;
    }

    /** A finger drags Home up, a quarter of its height at a time, until the middles of its two article cards show. */
    public static void dragToCards(RecyclerView home) throws InterruptedException {
        idleUntil(() -> {
            List<View> cards = cards(home);
            boolean shown = cards.size() == 2
                    && cards.stream().allMatch(card -> (card.getTop() + card.getBottom()) / 2 < home.getHeight());
            if (!shown && home.getHeight() > 0) dragUp(home, home.getHeight() / 4);
            return shown;
        });
    }

    /** A finger that moves the list's content up by dy pixels, from near its bottom edge. */
    public static void dragUp(View list, int dy) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f, y = at[1] + list.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        View root = list.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x, y - dy * step / 10f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) fail("state not reached");
            Thread.sleep(20);
        }
    }
}
