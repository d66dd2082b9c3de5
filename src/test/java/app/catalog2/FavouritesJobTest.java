package app.catalog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 43: on the publications (onboarding) screen, PublicationsViewModel.updatePublication follows
 * and unfollows a title on the server and keeps the selection in step.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {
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
    public void titleIsFollowedAndUnfollowed() throws Exception {
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
        CatalogItem title = null;
        for (CatalogItem item : manager.getCatalogItems()) if (item.cid.equals("1002")) title = item;

        PublicationsViewModel model = new PublicationsViewModel(RuntimeEnvironment.getApplication(), new Bundle());
        List<CatalogItem> done = new ArrayList<>();
        model.selectedNewspaper.observeForever(item -> { if (item != null) done.add(item); });

        model.updatePublication(true, title);
        assertTrue(model.isPublicationSelected(title));
        idleUntil(() -> done.size() == 1);
        assertTrue(followed().contains("\"1002\""));

        model.updatePublication(false, title);
        assertFalse(model.isPublicationSelected(title));
        idleUntil(() -> done.size() == 2);
        assertFalse(followed().contains("\"1002\""));
        assertEquals(title, done.get(1));
    }

    private String followed() {
        return new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet().toString();
    }
}
