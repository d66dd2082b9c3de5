package collections2;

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
import models.CollectionList;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 41: the collections popup's model, made as CollectionsPopupFragment makes it for a title,
 * reads the title and the collections of its owner's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsPopupJobTest {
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
    public void popupReadsTheTitleAndItsOwnersCollections() throws Exception {
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
        long end = System.currentTimeMillis() + 30_000;
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("COLLECTIONS_CID", "1001");
        CollectionsViewModel model = new CollectionsViewModel(app, args);
        while (model.collectionsLiveData.getValue() instanceof Resource.Cached
                || model.newspapersLiveData.getValue() instanceof Resource.Cached) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("collections not loaded");
            Thread.sleep(20);
        }
        Resource<CatalogItem> title = model.newspapersLiveData.getValue();
        assertTrue(String.valueOf(title), title instanceof Resource.Success);
        assertEquals("1001", title.getValue().cid);
        Resource<CollectionList> collections = model.collectionsLiveData.getValue();
        assertTrue(collections instanceof Resource.Failure ? ((Resource.Failure<?>) collections).getMessage() : "", collections instanceof Resource.Success);
        // The owner profile of 1001; it keeps no collections in the data set.
        assertEquals("7101", collections.getValue().profileId);
        assertEquals(0, collections.getValue().size());
    }
}
