/*
 * Builds the publication search store and its presenter view model by hand from the app's catalog
 * display settings, then checks that a typed query returns the matching title. The device
 * account's catalog is loaded and reachability refreshed first, and the test waits for both before
 * searching. The query goes through setQuery, and results are read from the model's search result
 * LiveData.
 */
package app.publications;

import static org.junit.Assert.assertEquals;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.catalog.CatalogManagers;
import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.search.SearchPresenterViewModel;
import app.search2.PublicationSearchStore;
import app.settings2.AppConfig;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 47: the publications search (PublicationsSearchController's view model SearchPresenterViewModel over
 * PublicationSearchStore) lists the account's titles that match what the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsSearchJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        // The null check lets tearDown run even if starting the backend threw.
        if (server != null) server.stop();
    }

    @Test
    public void publicationsSearchListsMatchingTitles() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        // Loading the catalog and forcing a reachability check both complete asynchronously; the
        // poll below waits until the catalog is loaded and non-empty and the service is listed as
        // reachable.
        CatalogManagers.load(service, true);
        AppComponent2.getInstance().getServiceReachability().forceRefresh();
        idleUntil(() -> !CatalogManagers.get(service).isUpdating() && !CatalogManagers.get(service).isEmpty()
                && AppComponent2.getInstance().getServiceReachability().getReachable().contains(service));
        Bundle args = new Bundle();
        args.putParcelable("filter", NewspaperFiltersKt.createAllFilter());
        AppConfig.CatalogDisplaySettings settings = AppComponent2.getInstance().getConfig().catalogConfig;
        // The fifth flag is the inverse of compact mode, taken from the display settings; the
        // other arguments are fixed for this test.
        PublicationSearchStore store = new PublicationSearchStore(true, false, false, false, !settings.compactMode, 14);
        SearchPresenterViewModel model = new SearchPresenterViewModel(activity.getApplication(), args, store, settings.hubEnabled, settings.compactMode);
        // Its query stream subscribes on a computation thread; the user types once the screen is up.
        idleUntil(store.queryInput::hasSubscribers);
        // An empty observer keeps the result LiveData active, so it updates even though no screen
        // is observing it.
        model.getSearchResult().observeForever(x -> { });
        model.setQuery("harbour");
        idleUntil(() -> model.getSearchResult().getValue() instanceof Resource.Success);
        List<String> titles = new ArrayList<>();
        for (HubItemView<?> view : model.getSearchResult().getValue().getValue().newspapers) {
            // The cast expects every item in the result sections to be a newspaper card.
            for (Object item : view.getItems()) titles.add(((HubItem.Newspaper) item).getNewspaper().getTitle());
        }
        // Exactly one title matches the query.
        assertEquals(List.of("The Harbour Times"), titles);
    }
}
