package app.hub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.os.Bundle;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.NewspaperSubscriptions;
import app.publication.model.PublicationData;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;

/** Job 44: the hub model (HomeController's HubViewModel, made from the controller's args) lists the titles the account follows. */
@RunWith(RobolectricTestRunner.class)
public class HubJobTest {
    private BackendServer server;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hubListsNewspapers() throws Exception {
        CatalogManager catalog = AppUnderTest.loadedCatalog(service);
        for (CatalogItem item : catalog.getCatalogItems()) {
            if (item.cid.equals("1002") || item.cid.equals("1005")) {
                new NewspaperSubscriptions().updateMembership(service, item, true).blockingAwait();
            }
        }
        HubViewModel model = new HubViewModel(RuntimeEnvironment.getApplication(), new Bundle());
        idleUntil(() -> model.hubResult.getValue() instanceof Resource.Success && !model.getNewspapers().isEmpty());
        // The followed titles, without a latest-issue date filter (the titles have several issues).
        assertFalse(model.isLatestMode);
        Set<String> cids = new HashSet<>();
        for (HubItem.Newspaper item : model.getNewspapers()) cids.add(item.getNewspaper().cid);
        assertEquals(new HashSet<>(Arrays.asList("1002", "1005")), cids);
    }

    @Test
    public void hubWithNothingFollowedShowsConnectionError() throws Exception {
        AppUnderTest.loadedCatalog(service);
        HubViewModel model = new HubViewModel(RuntimeEnvironment.getApplication(), new Bundle());
        LiveData<Resource<PublicationData>> errors = model.getErrors();
        errors.observeForever(x -> { });
        idleUntil(() -> model.hubResult.getValue() instanceof Resource.Success);
        // The device account follows no title: the hub's list is empty, and the screen shows the code's error.
        assertTrue(model.getNewspapers().isEmpty());
        assertEquals("Connection error", ((Resource.Failure<?>) errors.getValue()).getMessage());
    }
}
