package app.collection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.service.Resource;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 42: the collection page's model, made as CollectionFragment makes it for a title, reads the
 * title and its owner's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionPageJobTest {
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
    public void pageReadsTheTitleAndItsOwnersProfile() throws Exception {
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
        long end = System.currentTimeMillis() + 30_000;
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("CID", "1001");
        CollectionViewModel model = new CollectionViewModel(app, args);
        while (model.catalogState.getValue() instanceof Resource.Cached
                || model.profileState.getValue() instanceof Resource.Cached) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("page not loaded");
            Thread.sleep(20);
        }
        Resource<CatalogItem> title = model.catalogState.getValue();
        assertTrue(String.valueOf(title), title instanceof Resource.Success);
        assertEquals("1001", title.getValue().cid);
        Resource<String> profile = model.profileState.getValue();
        assertTrue(String.valueOf(profile), profile instanceof Resource.Success);
        // The owner profile of title 1001 in the data set.
        assertEquals("7101", profile.getValue());
    }
}
