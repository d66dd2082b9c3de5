package app.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.bloom.BloomFilterLoader;
import app.di.AppComponent2;
import app.publications.LocalStoreHubFragment;
import app.publications.PublicationsListFragment;
import app.search.SearchViewModel2;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 45: a reader of a venue's hotzone (get-sponsorship level 1) finds the Catalog's section featured by the
 * hotspot (catalog/v1/featured), and the list screens' featured content manager reads the catalog's bloom filter
 * (get-bloom-filter).
 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedHotspotJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void hotzoneReaderSeesTheFeaturedSectionAndTheBloomFilterIsRead() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("erin@example.com", "erin-pass", null).blockingGet();
        AppUnderTest.loadedCatalog(service);
        AppComponent2.getInstance().getUserSettings().statePrefs.edit().putBoolean("GdprAccepted", true).commit();
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        Router router = main.getRouter();
        idleUntil(() -> router.hasRootController() && main.findViewById(R.id.navigation_bar).isShown());
        View screen = main.getWindow().getDecorView();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.top(router) instanceof LocalStoreHubFragment && Screen.text(screen, "Harbour Library") != null);

        // The hotspot's section: "Featured by" the hotzone, its three titles in order.
        TextView header = Screen.text(screen, "Harbour Library");
        assertNotNull(Screen.text((View) header.getParent(), "Featured by"));
        ViewGroup sections = (ViewGroup) main.findViewById(R.id.publications_sections);
        View row = sections.getChildAt(sections.indexOfChild(Screen.ancestorIn(header, sections)) + 1);
        List<String> titles = new ArrayList<>();
        collectTitles(row, titles);
        assertEquals(List.of("The Valley Courier", "Travel Notes", "El Diario Norte"), titles);

        // A list screen (Countries > Germany) holds the featured content manager with the catalog's bloom filter.
        AppUnderTest.tap(Screen.text(screen, "Countries"));
        idleUntil(() -> Screen.text(screen, "Germany") != null);
        AppUnderTest.tap(Screen.text(screen, "Germany"));
        idleUntil(() -> Screen.shown(router) instanceof PublicationsListFragment
                && ((PublicationsListFragment) Screen.shown(router)).viewModel != null);
        BloomFilterLoader bloom = ((SearchViewModel2) ((PublicationsListFragment) Screen.shown(router)).viewModel).store.hotSpotCache.cache;
        idleUntil(() -> bloom.bloomFilter != null);
        assertEquals(3, bloom.bloomFilter.hashCount);
        assertEquals(256, bloom.bloomFilter.bitCount);
    }

    private static void collectTitles(View view, List<String> out) {
        if (view instanceof TextView && view.getId() == R.id.title && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTitles(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
