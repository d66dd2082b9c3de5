package app.search;

import static org.junit.Assert.assertEquals;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.evsanor.pressreader.android.core.Service;
import app.catalog.Category;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.AuthDialogController;
import app.catalog.CatalogManagers;
import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 35: PublicationsListFragment's view model (SwitchingViewModelFactory variant 1) lists the
 * titles of a catalog category.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationsListJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void categoryListsItsTitles() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        CatalogManagers.load(service, true);
        AppComponent2.getInstance().getServiceReachability().forceRefresh();
        idleUntil(() -> !CatalogManagers.get(service).isUpdating() && !CatalogManagers.get(service).isEmpty()
                && AppComponent2.getInstance().getServiceReachability().getReachable().contains(service));
        Category sports = null;
        List<Category> all = AppComponent2.getInstance().getArticleProvider().getCategories(NewspaperFiltersKt.createAllFilter(), false, false);
        for (Category c : all) {
            if ("sports".equalsIgnoreCase(c.title) || "sports".equalsIgnoreCase(c.name) || "sports".equalsIgnoreCase(c.label)) sports = c;
        }
        Bundle args = new Bundle();
        args.putParcelable("filter", NewspaperFiltersKt.createCategoryFilter(sports, NewspaperFilter.SortType.Title));
        Application app = RuntimeEnvironment.getApplication();
        SearchView2 model = (SearchView2) new ViewModelProvider(new ViewModelStore(),
                new SwitchingViewModelFactory(app, args, null, 1)).get(SearchViewModel2.class);
        model.getSearchResult().observeForever(x -> { });
        idleUntil(() -> model.getSearchResult().getValue() instanceof Resource.Success
                && model.getSearchResult().getValue().getValue() != null
                && !model.getSearchResult().getValue().getValue().newspapers.isEmpty());
        List<String> cids = new ArrayList<>();
        for (HubItemView<?> view : model.getSearchResult().getValue().getValue().newspapers) {
            for (Object item : view.getItems()) cids.add(((HubItem.Newspaper) item).getNewspaper().cid);
        }
        // Sports: Der Abendbote and Sports Weekly, by title.
        assertEquals(List.of("1004", "1008"), cids);
    }
}
