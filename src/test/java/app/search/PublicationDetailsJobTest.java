package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 36 (and 38, issue dates): the publication details view model, made by the factory the details
 * screen uses, lists the title's issues and follows it with mynewspapers/AddByCid.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void detailsListIssuesAndFollowTheTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("new_order_cid", "1001");
        args.putString("service_name", service.getName());
        PublicationDetailsViewModel model = (PublicationDetailsViewModel) new ViewModelProvider(new ViewModelStore(),
                new SwitchingViewModelFactory(app, args, null, 0)).get(PublicationDetailsViewModel.class);

        // The title and its issues (a daily: 7 issues, the latest first).
        idleUntil(() -> model.currentNewspaper.getValue() != null);
        idleUntil(() -> model.issuesLive.getValue() instanceof Resource.Success);
        assertEquals("1001", model.currentNewspaper.getValue().cid);
        List<CatalogItem> issues = model.issuesLive.getValue().getValue();
        assertEquals(7, issues.size());
        assertFalse(model.currentNewspaper.getValue().isFavorite);

        // Follow: the flag flips at once, the server's list holds the title once the request is done.
        model.reloadContent();
        idleUntil(() -> model.favoriteStatus.getValue() != null && model.favoriteStatus.getValue().getShowNotification());
        assertTrue(model.favoriteStatus.getValue().isFavorite());
        JsonElement followed = new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet();
        assertTrue(followed.toString(), followed.getAsJsonArray().toString().contains("\"1001\""));

        // Unfollow: mynewspapers/DeleteMyNewspaper removes it again.
        model.reloadContent();
        idleUntil(() -> model.favoriteStatus.getValue() != null && !model.favoriteStatus.getValue().isFavorite()
                && model.favoriteStatus.getValue().getShowNotification());
        followed = new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet();
        assertEquals(0, followed.getAsJsonArray().size());
    }
}
