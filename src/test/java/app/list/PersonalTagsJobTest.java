/*
 * Checks the personalised home feed and what its chips open, each test against its own backend.
 * The first test makes the user follow tag 33 through the personalization API. It then pushes
 * NewsFeedFragment in the navigator's default mode onto a Conductor router over a bare activity.
 * Once the HomeFeedAdapter holds the data set's articles, it checks the loader's selected and
 * displayed interest ids and where the category and interest blocks sit among the row view types.
 * The second test starts Main and uses HomeFeedJobTest's helpers to open the feed and scroll to
 * chips. It taps the chips and checks the controller on top of Main's router. Waits go through the
 * local idleUntil, which polls with a 20-second limit.
 */
package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.publications.view.CategoriesView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;
import com.evsanor.pressreader.android.view.PublicationsHomeFeedView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.categories.CategoriesViewHolder;
import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.CategoryListItem;
import app.feed.items.DatedTitleItem;
import app.model.Interest;
import app.nav.ViewNavigator;
import app.newsfeed.CategoryFragment;
import app.newsfeed.NewsFeedFragment;
import app.publications.PublicationsListFragment;
import backend.BackendServer;
import feed.HomeFeedJobTest;
import items.AdapterItem;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 67: the top-news feed the home screen opens (HomeController.openRssPage -> NewsFeedFragment in TopNews mode ->
 * NativeSmartFlow.loadHomeFeed) shows the publications home feed, whose adapter reads the user's tags and
 * recommends the interests the user does not follow yet, in a block after the feed's fourth section (the
 * catalog's categories after the third).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTagsJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeFeedRecommendsTagsTheUserDoesNotFollow() throws Exception {
        server = AppUnderTest.start();
        Service service = AppUnderTest.reachableDeviceAccount();
        // The user follows "Football" (tag 33 of the data set).
        ApiRequest follow = new ApiRequest(service, "personalization/v1/user/tags");
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(33);
        body.add("tags", ids);
        follow.setBody(body);
        // blockingGet waits for the server's reply, so the feed cannot load before the follow is
        // stored.
        follow.execute().blockingGet();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Conductor attaches the router to a container view by its id, so the frame needs one that
        // is unique in the layout.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);

        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.pushControllerOf(router, NewsFeedFragment.class, new Intent().putExtra("mode", navigator.defaultMode()));
        // The last entry of the backstack is the controller that pushControllerOf just added.
        NewsFeedFragment home = (NewsFeedFragment) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        NativeSmartFlow flow = home.getView().findViewById(R.id.webview);
        assertTrue(NativeSmartFlow.lastChildOf(flow) instanceof PublicationsHomeFeedView);
        HomeFeedView feedView = (HomeFeedView) NativeSmartFlow.lastChildOf(flow);
        // The data set's 16 articles under the publications block.
        idleUntil(() -> feedView.adapter instanceof HomeFeedAdapter && articles(feedView.adapter.mData) == 16);
        HomeFeedAdapter cards = (HomeFeedAdapter) feedView.adapter;
        assertTrue(cards.mData.get(0).item instanceof DatedTitleItem);
        // The followed tag, then the recommendations (the data set's other tags, the followed one left out).
        assertEquals(List.of(33), ids(cards.personalizationLoader.selected));
        // displayed begins with the selected id, then the other tags in ascending order. For
        // example, 33 comes first and is then skipped among 31 to 38.
        assertEquals(List.of(33, 31, 32, 34, 35, 36, 37, 38), ids(cards.personalizationLoader.displayed));
        // The catalog's categories show as a block (row 23) after the third section's "more from" row (11), the
        // recommended interests (header row 24, chips row 25) after the fourth.
        List<Integer> rows = new ArrayList<>();
        // Rows are mapped to their view types so that blocks can be found by type with indexOf and
        // frequency.
        for (AdapterItem row : cards.mData) rows.add(row.item.getViewType());
        // indexOf returns the first row of each type. If a block were missing it would return -1,
        // and the subList calls below would throw.
        int categories = rows.indexOf(23), header = rows.indexOf(24);
        // Exactly three type-11 rows come before the categories block, and the next check puts one
        // of them directly before it. So the block follows the third section.
        assertEquals(3, Collections.frequency(rows.subList(0, categories), 11));
        assertEquals(11, (int) rows.get(categories - 1));
        assertFalse(((CategoryListItem) cards.mData.get(categories).item).categories.isEmpty());
        // The header is directly preceded by a type-11 row and followed by its chips row, and four
        // type-11 rows come before it, so the block follows the fourth section.
        assertEquals(List.of(11, 24, 25), rows.subList(header - 1, header + 2));
        assertEquals(4, Collections.frequency(rows.subList(0, header), 11));
    }

    /**
     * From Main's start, in Home's feed in full: a card's interest chip opens that interest's articles, and a chip of
     * the catalog's categories block that category's titles.
     */
    @Test
    public void feedChipsOpenTheirInterestAndCategory() throws Exception {
        server = AppUnderTest.start();
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            Router router = main.getRouter();
            RecyclerView feed = HomeFeedJobTest.openFeedInFull(main);
            // dragTo keeps dragging the list until the supplier finds the view, then returns it.
            TextView interest = HomeFeedJobTest.dragTo(feed, () -> Screen.text(feed, "Climate"));
            Screen.reveal(interest);
            AppUnderTest.tap(interest);
            // The new screen's view is awaited as well, since its list is read right after.
            idleUntil(() -> Screen.top(router) instanceof CategoryFragment && Screen.top(router).getView() != null);
            assertEquals("Climate", ((CategoryFragment) Screen.top(router)).section.title);
            RecyclerView climate = HomeFeedJobTest.flowList(Screen.top(router));
            HomeFeedJobTest.dragTo(climate, () -> Screen.text(climate, "Small firms turn to solar power"));
            // Back pops the category screen. The feed's RecyclerView from before is reused, so
            // Home's view must survive the round trip.
            main.onBackPressed();
            idleUntil(() -> Screen.top(router) instanceof NewsFeedFragment);
            CategoriesView categories = HomeFeedJobTest.dragTo(feed, () -> {
                // In the list's upper half, clear of the tab bar.
                for (int i = 0; i < feed.getChildCount(); i++) {
                    // The first child whose holder is a CategoriesViewHolder and whose top lies in
                    // that half is taken. Returning null makes dragTo drag further.
                    if (feed.getChildViewHolder(feed.getChildAt(i)) instanceof CategoriesViewHolder && feed.getChildAt(i).getTop() < feed.getHeight() / 2) {
                        return ((CategoriesViewHolder) feed.getChildViewHolder(feed.getChildAt(i))).categoriesView;
                    }
                }
                return null;
            });
            // ancestorIn climbs from the "Magazines" text to the child of the categories view that
            // holds it, which is the chip that takes the tap.
            View magazines = Screen.ancestorIn(Screen.text(categories, "Magazines"), categories);
            Screen.reveal(magazines);
            AppUnderTest.tap(magazines);
            idleUntil(() -> Screen.top(router) instanceof PublicationsListFragment && Screen.top(router).getView() != null
                    && Screen.text(Screen.top(router).getView(), "Sports Weekly") != null);
            // The list is filtered to the Magazines category, so a title outside it must not show.
            assertNull(Screen.text(Screen.top(router).getView(), "The Harbour Times"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Counts only ArticleItem rows; headers, blocks and other cards are not counted.
     */
    private static int articles(List<AdapterItem> rows) {
        int count = 0;
        for (AdapterItem row : rows) if (row.item instanceof ArticleItem) count++;
        return count;
    }

    /**
     * Keeps the interests' order, so the assertions also check ordering.
     */
    private static List<Integer> ids(List<Interest> interests) {
        List<Integer> ids = new ArrayList<>();
        for (Interest interest : interests) ids.add(interest.id);
        return ids;
    }

    /**
     * Each round advances the main looper's clock by 50 ms, then sleeps 20 ms of real time so
     * background threads can progress. The test fails after 20 seconds of wall time, but the
     * condition is checked first in every round.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (System.currentTimeMillis() > end) fail("state not reached");
            Thread.sleep(20);
        }
    }
}
