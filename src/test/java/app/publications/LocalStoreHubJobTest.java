package app.publications;

import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;


import androidx.lifecycle.ViewModelProvider;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.search.CatalogViewModel;
import app.search.SearchUiState;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 34: the local-store tab opens LocalStoreHubFragment, which roots PublicationsHubController in its
 * child router; its CatalogViewModel shows the account's read catalog as Idle.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreHubJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void localStoreTabHostsHubAndFollowsCatalog() throws Exception {
        server = AppUnderTest.start();
        Service service = AppUnderTest.reachableDeviceAccount();
        AppUnderTest.loadedCatalog(service);
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        Router router = main.getRouter();
        idleUntil(router::hasRootController);
        main.findViewById(R.id.tab_local_store).performClick();
        idleUntil(() -> top(router) instanceof LocalStoreHubFragment);
        LocalStoreHubFragment hub = (LocalStoreHubFragment) top(router);
        idleUntil(() -> hub.getView() != null && hub.getStackRouter().hasRootController());
        assertTrue(hub.getStackRouter().getBackstack().get(0).controller() instanceof PublicationsHubController);

        CatalogViewModel model = new ViewModelProvider(hub.getViewModelStore(),
                new ViewModelProvider.AndroidViewModelFactory(RuntimeEnvironment.getApplication())).get(CatalogViewModel.class);
        // The account's catalog is read: loading off, status Idle.
        idleUntil(() -> Boolean.FALSE.equals(model.loading.getValue())
                && model.events.getValue() instanceof SearchUiState.SearchStatus.Idle);
    }

    private static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }
}
