/*
 * Checks the filter screen's issue list end to end, and the state of its model before any account
 * exists. The first test starts Main against the local backend with a reachable device account and
 * a loaded catalog. It pushes the filter screen the navigation controller builds for a one-title
 * filter, waits for the SearchViewModel's publications LiveData to leave Idle, and counts the
 * cards it holds. The second test builds the model directly, with the filter in its arguments and
 * a router attached to a bare activity. The server and controller fields are shared with tearDown.
 */
package app.publications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;


import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import com.bluelinelabs.conductor.Conductor;

import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.search.SearchResultVM;
import app.search.SearchViewModel;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 37: the factory's filter screen (PublicationsIssuesFragment) lists the issues of the filter's
 * titles through its SearchViewModel (LatestIssuesRepository, get-issue-dates).
 */
@RunWith(RobolectricTestRunner.class)
public class IssuesListJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        // controller stays null in the test that never builds Main.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void filterScreenListsIssuesOfTitle() throws Exception {
        server = AppUnderTest.start();
        Service service = AppUnderTest.reachableDeviceAccount();
        AppUnderTest.loadedCatalog(service);
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        Router router = main.getRouter();
        // Waits for start-up to set its root before pushing the filter screen on top of it.
        idleUntil(router::hasRootController);

        // Starts from the all-publications filter and narrows it to one cid, so only that title's
        // issues should come back.
        NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
        filter.setCidList(List.of("1001"));
        router.pushController(RouterTransaction.with(AppComponent2.getInstance().getNavigationController()
                .viewControllerFactory.createFilterRequest(filter)));
        // Also waits for the view, because the filter view is looked up in it at the end.
        idleUntil(() -> top(router) instanceof PublicationsIssuesFragment && top(router).getView() != null);
        PublicationsIssuesFragment screen = (PublicationsIssuesFragment) top(router);
        // Idle is the state before loading; any other value ends the wait, success or error, and
        // the next assertion prints the state if it is not Success.
        idleUntil(() -> !(screen.getViewModel().getPublicationsLive().getValue() instanceof Resource.Idle));
        Resource<SearchResultVM> state = screen.getViewModel().getPublicationsLive().getValue();
        assertTrue(String.valueOf(state), state instanceof Resource.Success);
        // The Harbour Times (1001, daily): its 7 issues, each a card of the title.
        int issues = 0;
        // Counts newspaper items across every section and skips other item kinds; each one counted
        // must belong to cid 1001.
        for (HubItemView<?> view : state.getValue().newspapers) {
            for (Object item : view.getItems()) {
                if (item instanceof HubItem.Newspaper) {
                    assertEquals("1001", ((HubItem.Newspaper) item).getNewspaper().cid);
                    issues++;
                }
            }
        }
        assertEquals(7, issues);
        // The issues show with no filter over them.
        assertFalse(screen.getView().findViewById(com.evsanor.lnc.android.R.id.filter_view).isShown());
    }

    /** Before any account exists, a filter of titles opens its screen's model with its issues not loaded yet. */
    @Test
    public void filterOfTitlesWithNoAccountIsIdle() throws Exception {
        server = AppUnderTest.start();
        // No active service yet, which confirms the no-account case really holds.
        assertEquals(null, AppComponent2.getInstance().getActiveService());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
        filter.setCidList(List.of("1001"));
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        // The model is built directly, with the filter stored under the "filter" key and a router
        // attached to a throwaway container.
        SearchViewModel model = new SearchViewModel(RuntimeEnvironment.getApplication(), args,
                Conductor.attachRouter(activity, new FrameLayout(activity), null));
        // Checked right after construction, with no polling, so the issues have not been requested
        // yet.
        assertTrue(model.getPublicationsLive().getValue() instanceof Resource.Idle);
    }

    /**
     * Returns the topmost controller, or null for an empty router so polls can run before anything
     * is pushed.
     */
    private static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }
}
