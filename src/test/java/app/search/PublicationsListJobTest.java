package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.publications.LocalStoreHubFragment;
import app.publications.PublicationsHubController;
import app.publications.PublicationsListFragment;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 35: in the Catalog, the Languages filter lists each language with its count of titles, and Countries >
 * Germany opens PublicationsListFragment with the German titles only. On a phone 800 dp high, so that a filter's
 * list leaves room below it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PublicationsListJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /** Main started, with the Catalog's hub touched open and its filters shown. */
    private Main openCatalog() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof LocalStoreHubFragment
                && Screen.text(main.getWindow().getDecorView(), "Languages") != null);
        return main;
    }

    @Test
    public void languagesAreCountedAndACountryListsItsTitles() throws Exception {
        Main main = openCatalog();
        Router router = main.getRouter();
        View screen = main.getWindow().getDecorView();

        AppUnderTest.tap(Screen.text(screen, "Languages"));
        idleUntil(() -> Screen.text(screen, "German") != null);
        assertEquals("8", count(Screen.text(screen, "English")));
        assertEquals("2", count(Screen.text(screen, "German")));
        assertEquals("1", count(Screen.text(screen, "Spanish")));

        AppUnderTest.tap(Screen.text(screen, "Countries"));
        idleUntil(() -> Screen.text(screen, "Germany") != null);
        Screen.reveal(Screen.text(screen, "Germany"));
        AppUnderTest.tap(Screen.text(screen, "Germany"));
        idleUntil(() -> Screen.shown(router) instanceof PublicationsListFragment && Screen.text(screen, "Der Abendbote") != null);
        RecyclerView list = main.findViewById(R.id.publications_detailed_items_view);
        List<String> shown = new ArrayList<>();
        collectTitles(list, shown);
        assertEquals(List.of("Der Abendbote", "Kinder Entdecken"), shown);
        // The list opens with no filter over its titles.
        assertFalse(Screen.shown(router).getView().findViewById(R.id.filter_view).isShown());

        // Grid chosen in the list's tools menu while the list shows as a grid keeps its titles.
        PublicationsListToolbar toolbar = Screen.shown(router).getView().findViewById(R.id.publications_list_toolbar);
        AppUnderTest.tap(toolbar.findViewById(R.id.icon_tools));
        Screen.settle();
        AppUnderTest.tap(Screen.text(toolbar.sortMenu.getListView(), "Grid"));
        Screen.settle();
        shown.clear();
        collectTitles(list, shown);
        assertEquals(List.of("Der Abendbote", "Kinder Entdecken"), shown);
    }

    /** Job 33: the Languages filter opened on the hub closes by its Close and by a touch below its list. */
    @Test
    public void hubFilterClosesByCloseAndByATouchBelowItsList() throws Exception {
        Main main = openCatalog();
        Router router = main.getRouter();
        View screen = main.getWindow().getDecorView();
        View filter = Screen.shown(router).getView().findViewById(R.id.filter_view);
        for (int close : new int[] {R.id.close_icon, R.id.publications_filter_view_background}) {
            AppUnderTest.tap(Screen.text(screen, "Languages"));
            idleUntil(() -> Screen.text(screen, "German") != null);
            AppUnderTest.tap(filter.findViewById(close));
            idleUntil(() -> !filter.isShown());
            assertTrue(Screen.shown(router) instanceof PublicationsHubController && Screen.text(screen, "Languages") != null);
        }
    }

    /** A touch on the Technology cell of the hub's categories row opens the list of that category's titles. */
    @Test
    public void aCategoryCellOfTheHubOpensItsList() throws Exception {
        Main main = openCatalog();
        Router router = main.getRouter();
        View screen = main.getWindow().getDecorView();
        // The categories row joins the hub once the sections above it have loaded.
        PublicationsHubViewModel hub = (PublicationsHubViewModel) ((PublicationsHubController) Screen.shown(router)).viewModel;
        idleUntil(() -> hub.hubItems.getValue().getValue() != null
                && hub.hubItems.getValue().getValue().stream().anyMatch(HubItemView.Categories.class::isInstance));
        TextView cell = Screen.scrollTo(screen, Screen.shown(router).getView().findViewById(R.id.publications_sections), "Technology");
        Screen.reveal(cell);
        AppUnderTest.tap(cell);
        idleUntil(() -> Screen.shown(router) instanceof PublicationsListFragment && Screen.text(screen, "Tech Monthly") != null);
        List<String> shown = new ArrayList<>();
        collectTitles(main.findViewById(R.id.publications_detailed_items_view), shown);
        assertEquals(List.of("Tech Monthly", "Kinder Entdecken"), shown);
    }

    /** Recently read lists the titles read on this device (their issues in the library): none on a new account. */
    @Test
    public void recentlyReadListsNothingOnANewAccount() throws Exception {
        server = AppUnderTest.start();
        AppUnderTest.loadedCatalog(AppUnderTest.reachableDeviceAccount());
        NewspaperFilter recently = NewspaperFiltersKt.createAllFilter();
        recently.setMode(NewspaperFilter.FilterMode.Recently);
        List<CatalogItem> all = AppComponent2.getInstance().getFilterRepository().query(NewspaperFiltersKt.createAllFilter());
        assertEquals(12, all.size());
        assertTrue(AppComponent2.getInstance().getFilterRepository().query(recently).isEmpty());
    }

    private static String count(TextView name) {
        assertNotNull(name);
        return ((TextView) ((View) name.getParent()).findViewById(R.id.count)).getText().toString();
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
