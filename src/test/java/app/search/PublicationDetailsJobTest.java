package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.LibraryIssue;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.bus.EventBus;
import app.di.AppComponent2;
import app.events.PublicationFavoriteChanged;
import app.hub.HomeController;
import app.hub2.HubViewModel;
import app.publications.LocalStoreHubFragment;
import app.publications.PublicationDetailsFragment;
import app.service.Resource;
import app.settings2.AppConfig;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 36 (and 38, issue dates): in a build whose order screen is the publication details (with its follow
 * button, shown as the project's settings have it), a free title touched in the Catalog shows its issues with the
 * calendar menu and no subscribe offer;
 * Follow follows it on the server (mynewspapers/AddByCid) and the screen's follow state; a second touch
 * unfollows it there and on the button, while Home's hub reloads its favourites before the delete is answered;
 * Read by date opens the issue of a day touched in the calendar.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicationDetailsJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void freeTitleShowsItsIssuesAndIsFollowedByTouch() throws Exception {
        // El Diario Norte (1005) is free.
        Main main = openElDiarioNorte();
        Router router = main.getRouter();
        View screen = main.getWindow().getDecorView();
        // Issues newest first, three to a row: the list is dragged up by a finger to the oldest one.
        idleUntil(() -> Screen.shown(router) instanceof PublicationDetailsFragment
                && Screen.shown(router).getView() != null
                && Screen.shown(router).getView().findViewById(R.id.publications_detailed_items_view) != null);
        PublicationDetailsFragment details = (PublicationDetailsFragment) Screen.shown(router);
        idleUntil(() -> Screen.scrollTo(screen, details.getView().findViewById(R.id.publications_detailed_items_view),
                "Tue, Dec 8, 2026") != null);
        View more = main.findViewById(R.id.publication_details_toolbar_more);
        assertTrue(more.isShown() && more.hasOnClickListeners());
        assertFalse(main.findViewById(R.id.subscribe_to_read_button).isShown());

        TextView follow = main.findViewById(R.id.follow_button);
        AppUnderTest.tap(follow);
        Service service = AppComponent2.getInstance().getServiceManager().getCurrentService();
        idleUntil(() -> "Following".contentEquals(follow.getText())
                && new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet().toString().contains("\"1005\""));
        assertEquals(Boolean.TRUE, PublicationDetailsFragment.getViewModel(details).getRefreshing().getValue());

        // Unfollowed while Home's hub reloads its favourites on the unfollow's own event: the bus delivers on the
        // posting thread, so a listener there lets the delete go only once the hub's list is read again.
        Screen.settle();
        HubViewModel hub = (HubViewModel) ((HomeController) router.getBackstack().get(0).controller()).model;
        NewspaperFilter favourites = hub.newspaperFilter(service);
        Object before = hub.pagingLoader.newspaperCache.get(favourites);
        Disposable hold = EventBus.INSTANCE.listen(PublicationFavoriteChanged.class).subscribe(event -> {
            long until = System.currentTimeMillis() + 20_000;
            while (!(hub.pagingLoader.newspaperCache.get(favourites) instanceof Resource.Success
                    && hub.pagingLoader.newspaperCache.get(favourites) != before) && System.currentTimeMillis() < until) {
                Thread.sleep(20);
            }
        });
        AppUnderTest.tap(follow);
        idleUntil(() -> !new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet().toString().contains("\"1005\""));
        Screen.settle();
        hold.dispose();
        assertEquals("Follow", follow.getText().toString());

        // Read by date, from More, shows the calendar: a day without an issue changes nothing, a day with one opens it.
        assertFalse(main.findViewById(R.id.publication_details_toolbar_calendar).isShown());
        LibraryIssue.downloadServiceOnWifi();
        AppUnderTest.tap(more);
        idleUntil(() -> details.popupWindow != null && details.popupWindow.getListView() != null
                && Screen.text(details.popupWindow.getListView(), "Read by date") != null);
        AppUnderTest.tap(Screen.text(details.popupWindow.getListView(), "Read by date"));
        PopupWindow calendar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idleUntil(() -> Screen.text(calendar.getContentView(), "December 2026") != null
                && Screen.text(calendar.getContentView(), "14").isEnabled());
        AppUnderTest.tap(Screen.text(calendar.getContentView(), "2"));
        assertTrue(calendar.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        AppUnderTest.tap(Screen.text(calendar.getContentView(), "14"));
        Intent[] opened = new Intent[1];
        idleUntil(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(NewspaperView.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(opened[0].getExtras().get("issue_id").toString().startsWith("100520261214"));
    }

    /** Online stories, a tab of the title's page, lists the title's latest news from its owner profile. */
    @Test
    public void onlineStoriesTabListsTheTitlesLatestNews() throws Exception {
        Main main = openElDiarioNorte();
        Router router = main.getRouter();
        View screen = main.getWindow().getDecorView();
        idleUntil(() -> Screen.shown(router) instanceof PublicationDetailsFragment && Screen.text(screen, "Online stories") != null);
        AppUnderTest.tap(Screen.text(screen, "Online stories"));
        idleUntil(() -> Screen.text(screen, "La cosecha de aceite bate récords") != null);
    }

    /** Main started on the server, with El Diario Norte's cell in the Catalog touched by a finger. */
    private Main openElDiarioNorte() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        AppConfig config = AppComponent2.getInstance().getConfig();
        config.getCatalogSettings().setUsePublicationDetailsAsOrderView(true);
        Router router = main.getRouter();
        View screen = main.getWindow().getDecorView();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.top(router) instanceof LocalStoreHubFragment && Screen.text(screen, "Recommended") != null);
        // The hub's sections settle before the title is looked for, so that its cell is not bound again meanwhile.
        Screen.settle();
        TextView[] title = new TextView[1];
        idleUntil(() -> (title[0] = Screen.scrollTo(screen, main.findViewById(R.id.publications_sections), "El Diario Norte")) != null);
        View cell = (View) title[0].getParent().getParent();
        Screen.reveal(cell);
        AppUnderTest.tap(cell);
        return main;
    }
}
