package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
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

import app.di.AppComponent2;
import app.feed.items.ArticleItem;
import app.feed.items.CategoryListItem;
import app.feed.items.DatedTitleItem;
import app.model.Interest;
import app.nav.ViewNavigator;
import app.newsfeed.NewsFeedFragment;
import backend.BackendServer;
import items.AdapterItem;
import testing.AppUnderTest;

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
        follow.execute().blockingGet();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);

        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.pushControllerOf(router, NewsFeedFragment.class, new Intent().putExtra("mode", navigator.defaultMode()));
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
        assertEquals(List.of(33, 31, 32, 34, 35, 36, 37, 38), ids(cards.personalizationLoader.displayed));
        // The catalog's categories show as a block (row 23) after the third section's "more from" row (11), the
        // recommended interests (header row 24, chips row 25) after the fourth.
        List<Integer> rows = new ArrayList<>();
        for (AdapterItem row : cards.mData) rows.add(row.item.getViewType());
        int categories = rows.indexOf(23), header = rows.indexOf(24);
        assertEquals(3, Collections.frequency(rows.subList(0, categories), 11));
        assertEquals(11, (int) rows.get(categories - 1));
        assertFalse(((CategoryListItem) cards.mData.get(categories).item).categories.isEmpty());
        assertEquals(List.of(11, 24, 25), rows.subList(header - 1, header + 2));
        assertEquals(4, Collections.frequency(rows.subList(0, header), 11));
    }

    private static int articles(List<AdapterItem> rows) {
        int count = 0;
        for (AdapterItem row : rows) if (row.item instanceof ArticleItem) count++;
        return count;
    }

    private static List<Integer> ids(List<Interest> interests) {
        List<Integer> ids = new ArrayList<>();
        for (Interest interest : interests) ids.add(interest.id);
        return ids;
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
