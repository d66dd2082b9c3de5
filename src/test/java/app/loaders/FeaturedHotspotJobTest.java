package app.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.auth.AuthDialogController;
import app.bloom.BloomFilterLoader;
import app.catalog4.GenreViewModel;
import app.di.AppComponent2;
import app.mylibrary.document.MyLibraryDocument;
import app.newspaper.ReaderActivity;
import app.publications.ViewModelFactory;
import app.publications.LocalStoreHubFragment;
import app.publications.PublicationsListFragment;
import app.search.PublicationsHubViewModel;
import app.search.FilteredPublicationsViewModel;
import backend.BackendServer;
import helpers.ActivityHelper;
import io.reactivex.internal.operators.single.SingleFromCallable;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 45: a reader of a venue's hotzone (get-sponsorship level 1) finds the Catalog's section featured by the
 * hotspot (catalog/v1/featured), and the list screens' featured content manager reads the catalog's bloom filter
 * (get-bloom-filter); a featured document, offered as PDF among the hot spot's content, opens by its number.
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

        // The hotspot's section: "Featured by" the hotzone, its three titles in order, then its featured document.
        TextView header = Screen.text(screen, "Harbour Library");
        assertNotNull(Screen.text((View) header.getParent(), "Featured by"));
        ViewGroup sections = (ViewGroup) main.findViewById(R.id.publications_sections);
        // The list dragged up by a finger until the section's header is at its top, so that its row is in view.
        int[] list = new int[2];
        int[] at = new int[2];
        sections.getLocationInWindow(list);
        Screen.ancestorIn(header, sections).getLocationInWindow(at);
        Screen.drag(sections, 0, list[1] - at[1]);
        // The row that follows the header, once it shows its titles.
        View[] row = new View[1];
        List<String> titles = new ArrayList<>();
        idleUntil(() -> {
            titles.clear();
            TextView shown = Screen.text(screen, "Harbour Library");
            row[0] = shown == null ? null : sections.getChildAt(sections.indexOfChild(Screen.ancestorIn(shown, sections)) + 1);
            if (row[0] != null) collectTitles(row[0], titles);
            return titles.size() >= 4;
        });
        assertEquals(List.of("The Valley Courier", "Travel Notes", "El Diario Norte", "The Valley Courier 2026-12-14"), titles);
        // The document carries no date of its own, so its cell shows none (no date of 0).
        assertEquals(null, Screen.text(row[0], "Thu, Jan 1, 1970"));

        // A list screen (Countries > Germany) holds the featured content manager with the catalog's bloom filter.
        idleUntil(() -> Screen.text(screen, "Countries") != null);
        AppUnderTest.tap(Screen.text(screen, "Countries"));
        RecyclerView countries = main.findViewById(R.id.publications_filter_items_view);
        idleUntil(() -> countries.isShown() && countries.getChildCount() > 0);
        // The list of countries under the toolbar holds Germany below what shows: dragged until it is in view.
        Screen.settle();
        Screen.reveal(Screen.scrollTo(screen, countries, "Germany"));
        AppUnderTest.tap(Screen.text(screen, "Germany"));
        idleUntil(() -> Screen.shown(router) instanceof PublicationsListFragment
                && ((PublicationsListFragment) Screen.shown(router)).viewModel != null);
        BloomFilterLoader bloom = ((FilteredPublicationsViewModel) ((PublicationsListFragment) Screen.shown(router)).viewModel).store.hotSpotCache.cache;
        idleUntil(() -> bloom.bloomFilter != null);
        assertEquals(3, bloom.bloomFilter.hashCount);
        assertEquals(256, bloom.bloomFilter.bitCount);
    }

    @Test
    public void featuredDocumentOpensByItsNumber() throws Exception {
        server = AppUnderTest.start();
        Service service = new AuthDialogController(Robolectric.buildActivity(Activity.class).setup().get(), false, true).registerDevice().blockingGet();
        FeaturedContentLoader loader = new FeaturedContentLoader();
        List<FeaturedContent> items = (List<FeaturedContent>) new SingleFromCallable<>(new FeaturedContentCallable<>(loader, service))
                .map(new FeaturedContentResponseMapper<>(loader)).map(FeaturedContentListMapper.INSTANCE).blockingGet();
        // The hot spot's three titles in order, then the first one's latest issue as a document offered as PDF.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) ids.add(((FeaturedContent.FeaturedContentPublication) items.get(i)).getId());
        assertEquals(Arrays.asList("1006", "1011", "1005"), ids);
        assertEquals(4, items.size());
        Document document = ((FeaturedContent.FeaturedContentDocument) items.get(3)).getData();
        assertEquals(Arrays.asList(document), FeaturedContentLoader.documents);

        // The hub opens a featured document by its number (PublicationsHubController's document_id and list_index):
        // it is found among those documents and the document reader starts on it.
        Application app = RuntimeEnvironment.getApplication();
        ReaderActivity owner = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        GenreViewModel genre = new ViewModelProvider(new ViewModelStore(), new ViewModelFactory(app, app)).get(GenreViewModel.class);
        PublicationsHubViewModel hub = new PublicationsHubViewModel(app, genre, false);
        hub.openItem(((Number) document.getId()).intValue(), "0", owner);
        Intent reader = shadowOf(owner).getNextStartedActivity();
        hub.clearAll();
        assertEquals(DocumentReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(document, ((MyLibraryDocument) AppComponent2.getInstance().getLibraryProvider()
                .getItem(reader.getStringExtra("issue_id"))).document);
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
