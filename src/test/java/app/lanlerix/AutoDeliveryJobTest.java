/*
 * Robolectric tests of the auto-delivery page, with Main started and the backend up for each test.
 * The test follows two titles on the server, opens the page through the account hub's row and
 * checks the screen: both titles, a single visible bar with the page title, and its Back. It then
 * builds IxnoTorViewModel alone for the same service id, checks the sorted list, and unsubscribes
 * one title. It checks the view model's list and the server's mynewspapers list both drop that
 * title. The helpers read only the view tree or the server.
 */
package app.lanlerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.NewspaperSubscriptions;
import app.di.AppComponent2;
import app.service.Resource;
import backend.BackendServer;
import com.evsanor.pressreader.android.oem.Main;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 77: the auto-delivery page from the account hub's row lists on the screen every title the account follows
 * (mynewspapers) under one titled bar, whose Back goes back; its view model lists them and unsubscribing one drops it
 * from the list and from the account on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoDeliveryJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        // Main is started for every test, so tearDown tears it down without a null check.
        controller = AppUnderTest.startMain();
        service = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void listsFollowedTitlesAndUnsubscribes() throws Exception {
        // Both follows are awaited before the UI opens, so the page reads them from the server.
        new NewspaperSubscriptions().subscribeByCid(service, "1001", true).blockingAwait();
        new NewspaperSubscriptions().subscribeByCid(service, "1002", true).blockingAwait();

        // The page from the account hub's subscriptions row: both titles on the screen under one bar with its title, whose
        // Back goes back to the hub.
        Main main = controller.get();
        AppComponent2.getInstance().getNavigationController().openServiceBundle(main.getRouter(), service);
        String row = main.getString(R.string.perf_my_subscriptions);
        idleUntil(() -> onScreen(main, row));
        AppUnderTest.tap(Screen.text(main.getWindow().getDecorView(), row));
        idleUntil(() -> onScreen(main, "Morning Ledger") && onScreen(main, "The Harbour Times"));
        // Counts only bars that are shown and laid out with a height, so hidden or collapsed
        // toolbars do not count.
        List<Toolbar> bars = bars(main.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(1, bars.size());
        assertEquals(main.getString(R.string.pref_ixnotor), String.valueOf(bars.get(0).getTitle()));
        AppUnderTest.tap(backOf(bars.get(0)));
        // Checked right after the tap, with no wait: Back has to return to the hub at once.
        assertTrue(onScreen(main, row) && !onScreen(main, "Morning Ledger"));

        Bundle args = new Bundle();
        args.putLong("service_id", service.serviceId);
        // service_id picks the account whose subscriptions the view model loads.
        IxnoTorViewModel model = new IxnoTorViewModel(RuntimeEnvironment.getApplication(), args);
        idleUntil(() -> model.subscriptionsState.getValue() instanceof Resource.Success);
        List<CatalogItem> items = (List<CatalogItem>) model.subscriptionsState.getValue().getValue();
        // Sorted by title: "Morning Ledger" before "The Harbour Times".
        assertEquals(List.of("1002", "1001"), cids(items));

        // items.get(0) is "1002", the first title after sorting.
        model.disableIxnoTor(items.get(0));
        // Waits for the unsubscribe to finish, signalled by loading turning false.
        idleUntil(() -> Boolean.FALSE.equals(model.loading.getValue()));
        assertEquals(List.of("1001"), cids((List<CatalogItem>) model.subscriptionsState.getValue().getValue()));
        // The server's list, not only the view model, must have lost the title.
        assertEquals(List.of("1001"), followed());
    }

    private static boolean onScreen(Main main, String title) {
        TextView view = Screen.text(main.getWindow().getDecorView(), title);
        // getGlobalVisibleRect returns false when no part of the view is on screen, so text that
        // exists but is hidden or scrolled off counts as absent.
        return view != null && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Depth-first walk of the view tree that adds to and returns the same list it is given.
     */
    private static List<Toolbar> bars(View view, List<Toolbar> out) {
        if (view instanceof Toolbar && view.isShown() && view.getHeight() > 0) out.add((Toolbar) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) bars(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    /**
     * The bar's navigation button is its first ImageButton child; with none, the test fails with a
     * message that names the missing Back.
     */
    private static View backOf(Toolbar bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) return bar.getChildAt(i);
        }
        throw new AssertionError("no Back on the bar");
    }

    private List<String> followed() {
        List<String> cids = new ArrayList<>();
        // The response is a JSON array of cid strings, read in server order.
        new com.evsanor.pressreader.android.core.net.ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet().getAsJsonArray()
                .forEach(e -> cids.add(e.getAsString()));
        return cids;
    }

    private static List<String> cids(List<CatalogItem> items) {
        List<String> cids = new ArrayList<>();
        for (CatalogItem item : items) cids.add(item.cid);
        return cids;
    }
}
