package app.interests;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonArray;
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

import app.auth.AuthDialogController;
import app.catalog.remote.TagArrayMapper;
import app.model.Interest;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 99: the home feed's personalization step (HomeFeedAdapter.buildFlow) reads the user's tags,
 * asks personalization/v1/tags/recommend for more and shows the user's tags first, then the
 * recommended ones.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobTest {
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
}
