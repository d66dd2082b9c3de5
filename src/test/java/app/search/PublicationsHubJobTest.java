package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ads.AdItem;
import ads.HubLocation;
import ads.HubPosition;
import app.bus.EventBus;
import app.di.AppComponent2;
import app.catalog.CatalogManagers;
import app.catalog.Category;
import app.catalog4.GenreViewModel;
import app.events.CatalogListing;
import app.local.LocalStoreMainRepository;
import app.publications.PublicationsHubController;
import app.publications.ViewModelFactory;
import app.search2.LocalStoreLoader;
import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import backend.BackendServer;
import io.reactivex.disposables.Disposable;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 33: the publications hub view model, made as PublicationsHubController makes it, fills its
 * sections from the account's catalog.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsHubJobTest {
    private BackendServer server;
    private Service service;
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void hubShowsSectionsOfTheCatalog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ViewModelStore store = new ViewModelStore();
        GenreViewModel genre = new ViewModelProvider(store, new ViewModelFactory(app, app)).get(GenreViewModel.class);
        // The account's catalog is read first (as at the start), then the hub opens.
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
        long end = System.currentTimeMillis() + 30_000;
        PublicationsHubViewModel model = new PublicationsHubViewModel(app, genre, false);
        while (!(model.hubItems.getValue() instanceof Resource.Success)
                && !(model.hubItems.getValue() instanceof Resource.Failure)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("hub not loaded: " + model.hubItems.getValue());
            Thread.sleep(20);
        }
        // The completion callbacks add the sections that load later: the featured block is waited for.
        AppUnderTest.idleUntil(() -> featured(model.hubItems.getValue()).size() >= 12);
        Resource<List<HubItemView<?>>> state = model.hubItems.getValue();
        assertTrue(state instanceof Resource.Success);
        List<String> featured = featured(state);
        // The featured block lists the catalog's titles, the featured section's first, in its order.
        assertEquals(12, featured.size());
        assertEquals(Arrays.asList("1001", "1009", "1002", "1010", "1008"), featured.subList(0, 5));
        // The books row shown, left for a category's list while its books reload, and shown again on Back, in hub
        // after hub: showing it again does not throw.
        for (int hub = 0; hub < 30; hub++) {
            GenreViewModel books = new ViewModelProvider(new ViewModelStore(), new ViewModelFactory(app, app)).get(GenreViewModel.class);
            Observer<Object> row = list -> { };
            for (int shown = 0; shown < 3; shown++) {
                books.pagedGenres.observeForever(row);
                books.pagedGenres.removeObserver(row);
                books.refresh();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        model.clearAll();
    }

    /** The titles (cids) of the hub's featured block, none while the hub has no list. */
    private static List<String> featured(Resource<List<HubItemView<?>>> state) {
        List<String> featured = new ArrayList<>();
        if (!(state instanceof Resource.Success)) return featured;
        for (HubItemView<?> view : state.getValue()) {
            if (view instanceof HubItemView.FeaturedPublications) {
                for (Object item : view.getItems()) featured.add(((HubItem.Newspaper) item).getNewspaper().cid);
            }
        }
        return featured;
    }

    @Test
    public void catalogReadWithTheHubOpenDropsTheCategoriesKeptPerFilter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GenreViewModel genre = new ViewModelProvider(new ViewModelStore(), new ViewModelFactory(app, app)).get(GenreViewModel.class);
        AppUnderTest.loadedCatalog(service);
        PublicationsHubViewModel model = new PublicationsHubViewModel(app, genre, false);
        AppUnderTest.idleUntil(() -> model.hubItems.getValue() instanceof Resource.Success);
        // The Catalog tab's categories as an earlier read left them.
        LocalStoreMainRepository store = LocalStoreMainRepository.getInstance();
        synchronized (store.categoryCache) {
            store.categoryCache.put(LocalStoreMainRepository.allFilter, Collections.singletonList(new Category("old", "Old")));
        }
        // The account's catalog is read again (off the main thread, as the app reads it) while the hub is open: the
        // Catalog tab then lists the stored categories.
        Thread read = new Thread(() -> CatalogManagers.get(service).load());
        read.start();
        AppUnderTest.idleUntil(() -> !read.isAlive());
        List<String> names = new ArrayList<>();
        for (Object category : (List<?>) LocalStoreLoader.INSTANCE.call()) names.add(((Category) category).name);
        assertTrue(names.toString(), !names.isEmpty() && !names.contains("Old"));
        model.clearAll();
    }

    /** A finger's pull-down on the Catalog hub reads the account's catalog again from the replacement; the hub shows again. */
    @Test
    public void pullDownOnTheHubReloadsIt() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        View screen = main.getWindow().getDecorView();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.shown(main.getRouter()) instanceof PublicationsHubController && Screen.text(screen, "Recommended") != null);
        PublicationsHubController hub = (PublicationsHubController) Screen.shown(main.getRouter());
        List<CatalogListing> reads = new CopyOnWriteArrayList<>();
        Disposable listening = EventBus.INSTANCE.listen(CatalogListing.class).subscribe(reads::add);
        Screen.drag(hub.getView().findViewById(R.id.publications_sections), 0, 300);
        idleUntil(() -> !reads.isEmpty() && Boolean.FALSE.equals(hub.viewModel.getIsRefreshing().getValue())
                && Screen.text(screen, "The Harbour Times") != null);
        listening.dispose();
    }

    /** With a fixed top ad set for the Catalog hub, the hub opens with the ad's view in its top banner holder. */
    @Test
    public void hubShowsItsTopAd() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        AppComponent2.getInstance().adManager.adsByPlacement.onNext(Collections.singletonMap(HubLocation.EXPLORE,
                Collections.<AdItem>singletonList(new AdItem.BannerAd("top", HubLocation.EXPLORE, HubPosition.TOPFIXED))));
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.shown(main.getRouter()) instanceof PublicationsHubController);
        ViewGroup banner = Screen.shown(main.getRouter()).getView().findViewById(R.id.banner_holder);
        assertEquals(1, banner.getChildCount());
    }
}
