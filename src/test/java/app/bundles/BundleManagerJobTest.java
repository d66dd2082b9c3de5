package app.bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 90 (with 83's offer list): the app's bundle manager loads the bundles on sale (XML get-bundles), fills each
 * with its titles from the catalog, and reads the account's active bundles (get-active-user-bundles), which for
 * an unpaid device account stay empty.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleManagerJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bundlesOnSaleAreListedAndNoneIsActive() throws Exception {
        // This build's flavour leaves bundles off (bundles_support=false), so the graph makes no manager; a flavour
        // with bundles makes exactly this one in AppComponent2.createHelpers.
        AppComponent2.getInstance().getConfig().getOemBuildParams().setBundlesSupported(true);
        BundleManager manager = new BundleManager(AppComponent2.getInstance().appContext);
        manager.refresh();
        idleUntil(() -> manager.bundlesSubject.getValue() instanceof Resource.Success
                && manager.sectionsSubject.getValue() instanceof Resource.Success
                && !manager.bundlesSubject.getValue().getValue().isEmpty()
                && !manager.bundlesSubject.getValue().getValue().get(3).getItems().isEmpty());

        List<Bundle> bundles = manager.bundlesSubject.getValue().getValue();
        assertEquals(5, bundles.size());
        Bundle business = bundles.get(3);
        assertEquals("business.bundle", business.getProductCode());
        List<String> titles = new ArrayList<>();
        for (CatalogItem item : business.getItems()) titles.add(item.cid);
        assertEquals(List.of("1002", "1007"), titles);

        // Billing answers unpaid: the account holds no bundle, so no section is unlocked.
        assertTrue(((List<?>) manager.sectionsSubject.getValue().getValue()).isEmpty());
    }
}
