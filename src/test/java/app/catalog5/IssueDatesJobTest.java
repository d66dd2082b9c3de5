/*
 * Checks issue dates in two ways: through LatestIssuesRepository and IssueDatesLoader against a
 * loaded catalog, and through the order dialog's calendar opened from Main. setUp starts the
 * backend and a reachable account for every test. The calendar tests open the dialog for title
 * 1011 through the navigation controller, then find days, labels and Next by their visible text.
 * One test stops the server partway through, so a later page fails while the first page's issues
 * must remain.
 */
package app.catalog5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import app.search2.LatestIssuesRepository;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 38: the issue dates of several titles are read with get-multiple-issue-dates
 * (IssueDatesFetcher) and published by IssueDatesLoader, as the calendar reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class IssueDatesJobTest {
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
    public void datesOfSeveralTitlesAreLoadedNewestFirst() throws Exception {
        // The catalog is loaded first, so the titles are known before their dates are asked for.
        CatalogManager manager = AppUnderTest.loadedCatalog(service);
        long end = System.currentTimeMillis() + 30_000;
        LatestIssuesRepository repository = new LatestIssuesRepository(31, 1000);
        // The loader takes the same comma-joined cid string that the key below passes to
        // loadFirstPage.
        IssueDatesLoader loader = new IssueDatesLoader("1001,1002", repository);
        repository.loadFirstPage(new Pair<>(service, "1001,1002"), null);
        // A Success that is still empty does not end the loop; only a non-empty list does.
        while (!(loader.issueDates.getValue() instanceof Resource.Success)
                || loader.issueDates.getValue().getValue().isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no issue dates: " + loader.issueDates.getValue());
            Thread.sleep(20);
        }
        // Two dailies of 7 issues each, newest first (the list pages backwards from its last date).
        List<IssueDateInfo> dates = loader.issueDates.getValue().getValue();
        // 2 titles × 7 issues = 14.
        assertEquals(14, dates.size());
        Set<String> cids = new HashSet<>();
        for (int i = 0; i < dates.size(); i++) {
            cids.add(dates.get(i).cid);
            // Each date must not be after the one before it; equal dates from the two titles are
            // allowed.
            if (i > 0) assertFalse(dates.get(i).date.after(dates.get(i - 1).date));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("1001", "1002")), cids);
    }

    /** A later page that fails to load keeps the issues shown, and the next page can still be asked for. */
    @Test
    public void failedPageKeepsTheIssuesAndLetsTheNextLoadRun() throws Exception {
        AppUnderTest.loadedCatalog(service);
        LatestIssuesRepository repository = new LatestIssuesRepository(31, 1000);
        Pair<Service, String> key = new Pair<>(service, "1001");
        repository.loadFirstPage(key, null);
        // The first page has to load before the server is stopped.
        AppUnderTest.idleUntil(() -> repository.getIssues(key) instanceof Resource.Success);
        // From here every request fails, so the next page cannot load.
        server.stop();
        // loadNext still returns true with the server down.
        assertTrue(repository.loadNext(key));
        // Once the state has left Cached, the first page's issues must still be there after the
        // failed page.
        AppUnderTest.idleUntil(() -> !(repository.getIssues(key) instanceof Resource.Cached));
        assertFalse(repository.getIssues(key).getValue().isEmpty());
        // A second call still returns true, so the failure does not stop further paging.
        assertTrue(repository.loadNext(key));
    }

    /**
     * The order screen's calendar shows each week of its month whole, above the cover: a day of the fifth week
     * (Travel Notes of November 30, 2026), touched, selects that day's issue, and the highlight moves to it.
     */
    @Test
    public void fifthWeekDayOfTheOrderCalendarSelectsItsIssue() throws Exception {
        Main main = AppUnderTest.startMain().get();
        Router router = main.getRouter();
        // The date string picks the issue the dialog opens on; the wait below checks for its long
        // form on screen.
        AppComponent2.getInstance().getNavigationController().openOrderDialog(router, "1011", service.getName(), "20261123", false, -1);
        // The dialog just opened is the last controller on the backstack.
        View order = router.getBackstack().get(router.getBackstackSize() - 1).controller().getView();
        View calendar = order.findViewById(R.id.calendar_view);
        AppUnderTest.idleUntil(() -> Screen.text(calendar, "30") != null && Screen.text(order, "November 23, 2026") != null);
        Rect seen = new Rect();
        // The day must be on screen with a visible height equal to the full height of another
        // day's cell, so its row is not clipped when touched.
        AppUnderTest.idleUntil(() -> Screen.text(calendar, "30").getGlobalVisibleRect(seen)
                && seen.height() == Screen.text(calendar, "23").getHeight());
        AppUnderTest.tap(Screen.text(calendar, "30"));
        AppUnderTest.idleUntil(() -> Screen.text(order, "November 30, 2026") != null);
        // The highlight has moved from the opening day to the touched one.
        assertTrue(Screen.text(calendar, "30").isSelected() && !Screen.text(calendar, "23").isSelected());
    }

    /** In the last month with issues of the title's only year, the order calendar offers no Next. */
    @Test
    public void orderCalendarOffersNoNextPastItsLastIssueMonth() throws Exception {
        Main main = AppUnderTest.startMain().get();
        Router router = main.getRouter();
        // Opens on an issue in the last month that has issues.
        AppComponent2.getInstance().getNavigationController().openOrderDialog(router, "1011", service.getName(), "20261214", false, -1);
        View order = Screen.top(router).getView();
        View calendar = order.findViewById(R.id.calendar_view);
        AppUnderTest.idleUntil(() -> Screen.text(calendar, "December 2026") != null && Screen.text(order, "December 14, 2026") != null);
        // No view in the calendar shows Next.
        assertNull(Screen.text(calendar, "Next"));
    }

    /** The order calendar's Next, touched, shows the following month. */
    @Test
    public void nextOfTheOrderCalendarShowsTheFollowingMonth() throws Exception {
        Main main = AppUnderTest.startMain().get();
        Router router = main.getRouter();
        AppComponent2.getInstance().getNavigationController().openOrderDialog(router, "1011", service.getName(), "20261123", false, -1);
        View calendar = Screen.top(router).getView().findViewById(R.id.calendar_view);
        Rect seen = new Rect();
        // Next must be fully visible across its width before it is touched.
        AppUnderTest.idleUntil(() -> Screen.text(calendar, "November 2026") != null && Screen.text(calendar, "Next") != null
                && Screen.text(calendar, "Next").getGlobalVisibleRect(seen) && seen.width() == Screen.text(calendar, "Next").getWidth());
        AppUnderTest.tap(Screen.text(calendar, "Next"));
        AppUnderTest.idleUntil(() -> Screen.text(calendar, "December 2026") != null);
    }
}
