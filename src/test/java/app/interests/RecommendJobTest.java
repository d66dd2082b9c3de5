package app.interests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.auth.AuthDialogController;
import app.catalog.remote.TagArrayMapper;
import app.di.AppComponent2;
import app.model.Interest;
import app.newsfeed.CategoryFragment;
import app.publications.LocalStoreHubFragment;
import app.publications.SearchController;
import app.search2.SearchJobTest;
import backend.BackendServer;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 99: the home feed's personalization step (HomeFeedAdapter.buildFlow) reads the user's tags,
 * asks personalization/v1/tags/recommend for more and shows the user's tags first, then the
 * recommended ones. An interest found in the search opens as its page, whose Follow adds it to the user's tags.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobTest {
    private BackendServer server;
    private Service service;
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * The search finds "Climate" among the interests (its tab lists it); touched in the All page it opens its page
     * with its stories, and Follow puts it in the user's tags on the server, a second touch takes it out.
     */
    @Test
    public void interestFoundInSearchIsFollowedFromItsPage() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View screen = main.getWindow().getDecorView();
        View search = searchInterests(main, "climate");
        idleUntil(() -> Screen.text(search.findViewById(R.id.search_results_interests_items_view), "Climate") != null);
        AppUnderTest.tap(Screen.text(search, "All"));
        idleUntil(() -> Screen.text(search, "Climate") != null);
        AppUnderTest.tap(Screen.text(search, "Climate"));

        idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof CategoryFragment
                && Screen.text(screen, "Small firms turn to solar power") != null && Screen.text(screen, "Follow") != null);
        TextView follow = Screen.text(screen, "Follow");
        AppUnderTest.tap(follow);
        idleUntil(() -> "Following".contentEquals(follow.getText()) && userTags().equals("[31]"));
        AppUnderTest.tap(follow);
        idleUntil(() -> "Follow".contentEquals(follow.getText()) && userTags().equals("[]"));
    }

    /**
     * "marke" lists Markets on the search's Your interests tab; touched there it opens its page, whose story card
     * shows its tag line and its date apart.
     */
    @Test
    public void interestTouchedOnTheYourInterestsTabOpensItsPage() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View screen = main.getWindow().getDecorView();
        View search = searchInterests(main, "marke");
        View interests = search.findViewById(R.id.search_results_interests_items_view);
        idleUntil(() -> Screen.text(interests, "Markets") != null);
        AppUnderTest.tap(Screen.text(interests, "Markets"));

        idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof CategoryFragment
                && Screen.text(screen, "Markets close higher on rate hopes") != null);
        TextView title = Screen.text(screen, "Markets close higher on rate hopes");
        View card = Screen.ancestorIn(title, Screen.ancestor(title, RecyclerView.class));
        Rect tags = new Rect();
        Rect date = new Rect();
        assertTrue(card.findViewById(R.id.tags_panel).getGlobalVisibleRect(tags));
        assertTrue(card.findViewById(R.id.status_line2).getGlobalVisibleRect(date));
        assertFalse(tags + " " + date, Rect.intersects(tags, date));
    }

    /** The ids of the current account's tags on the server. */
    private static String userTags() {
        Service current = AppComponent2.getInstance().getServiceManager().getCurrentService();
        List<Integer> ids = new ArrayList<>();
        for (JsonElement tag : new ApiRequest(current, "personalization/v1/user/tags").execute().blockingGet().getAsJsonArray()) {
            ids.add(tag.getAsJsonObject().get("id").getAsInt());
        }
        return ids.toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void userTagsThenRecommendedTagsAreShown() {
        // The account follows "Climate" (tag 31).
        JsonObject body = new JsonObject();
        JsonArray tags = new JsonArray();
        tags.add(31);
        body.add("tags", tags);
        ApiRequest save = new ApiRequest(service, "personalization/v1/user/tags");
        save.setBody(body);
        save.post().blockingGet();

        // The chain HomeFeedAdapter.buildFlow runs for an empty feed.
        RecommendationState personalization = new RecommendationState(service);
        List tmpDisplayed = new ArrayList();
        List tmpAll = new ArrayList();
        ApiRequest request = new ApiRequest(personalization.service, "personalization/v1/user/tags");
        request.body = null;
        Single state = request.execute()
                .map(new TagArrayMapper<>(personalization.repository))
                .flatMap(new RecommendRequestFunction<>(personalization, tmpDisplayed, tmpAll))
                .map(new RecommendResultFunction<>(personalization, tmpDisplayed, tmpAll));
        List<Interest> shown = (List<Interest>) state.blockingGet();

        // The followed tag first, then the tags sharing articles with it (32, 37, 38), then the rest.
        List<Integer> ids = new ArrayList<>();
        for (Interest i : shown) ids.add(i.id);
        assertEquals(java.util.Arrays.asList(31, 32, 37, 38, 33, 34, 35, 36), ids);
        assertEquals("Climate", shown.get(0).name);
        assertEquals(1, personalization.selected.size());
        assertEquals(31, personalization.selected.get(0).id);
    }

    /** From Main's Catalog tab, the search with the text typed into its box and its Your interests tab touched. */
    private static View searchInterests(Main main, String text) throws Exception {
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof LocalStoreHubFragment
                && main.findViewById(R.id.search_view) != null && main.findViewById(R.id.search_view).isShown());
        AppUnderTest.tap(main.findViewById(R.id.search_view));
        idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof SearchController);
        View search = Screen.top(main.getDialogRouter()).getView();
        EditText box = search.findViewById(R.id.search_search).findViewById(R.id.search_view);
        AppUnderTest.tap(box);
        SearchJobTest.awaitListening((SearchController) Screen.top(main.getDialogRouter()));
        box.setText(text);
        idleUntil(() -> Screen.text(search, "Your interests") != null);
        AppUnderTest.tap(Screen.text(search, "Your interests"));
        return search;
    }
}
