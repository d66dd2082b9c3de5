/*
 * Robolectric tests that run the app against a local backend started fresh for each test and check
 * Home's hub. The first test follows a title on the server, drives Main's tabs and menus, and
 * waits on both the screen and the server. The second restarts the backend with an unknown
 * publisher channel, so the collections read fails while Home stays up. The third builds a
 * HubViewModel alone and reads its LiveData.
 */
package app.hub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.NewspaperSubscriptions;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.onboarding.PublicationCell;
import app.di.AppComponent2;
import app.home.screen.OnboardingFragment;
import app.hub.HomeController;
import app.publications.PublicationsListFragment;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import testing.Screen;
import app.publication.model.PublicationData;
import app.service.Resource;
import backend.BackendServer;
import testing.AppUnderTest;

/** Job 44: Home's hub (HomeController over its HubViewModel) lists the titles the account follows. */
@RunWith(RobolectricTestRunner.class)
public class HubJobTest {
    /**
     * Started in setUp and stopped in tearDown; a test may stop it and put a new one in its place.
     */
    private BackendServer server;
    /**
     * Stays null in tests that never start Main, which is why tearDown checks it.
     */
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        // Runs the activity back down through pause, stop and destroy, in lifecycle order, before
        // the backend it talks to goes away.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * A followed title shows on Home with its issues, the latest first; "See all" opens the catalog list of the
     * followed titles and the news header's menu icon the picker in its interests mode, where a touch follows an
     * interest.
     */
    @Test
    public void homeShowsFollowedTitlesAndItsHeadersOpenTheirScreens() throws Exception {
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        // The account Main is signed in with; the follow below has to reach this account's data on
        // the server, or Home has nothing to list.
        Service service = AppComponent2.getInstance().getServiceManager().getCurrentService();
        for (CatalogItem item : AppUnderTest.loadedCatalog(service).getCatalogItems()) {
            // blockingAwait holds the test until the server has the follow, so the UI read that
            // comes later sees it.
            if (item.cid.equals("1005")) new NewspaperSubscriptions().updateMembership(service, item, true).blockingAwait();
        }
        View screen = main.getWindow().getDecorView();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        // Waiting until Home is no longer on top proves the first tap took effect before the
        // second brings Home back, now with the title followed.
        idleUntil(() -> !(Screen.top(main.getRouter()) instanceof HomeController));
        AppUnderTest.tap(main.findViewById(R.id.tab_home));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof HomeController && Screen.text(screen, "El Diario Norte") != null);
        TextView title = Screen.text(screen, "El Diario Norte");
        // The date is a sibling of the title in the same row, found through the title's parent; it
        // must be the latest issue's date.
        assertEquals("Mon, Dec 14, 2026", ((TextView) ((View) title.getParent()).findViewById(R.id.date)).getText().toString());

        AppUnderTest.tap(Screen.text(screen, "See all"));
        idleUntil(() -> Screen.shown(main.getRouter()) instanceof PublicationsListFragment
                && Screen.shown(main.getRouter()).getView() != null && Screen.text(screen, "El Diario Norte") != null);
        // Only followed titles are listed, so a title the account does not follow must be absent.
        assertEquals(null, Screen.text(screen, "The Harbour Times"));
        main.getRouter().handleBack();
        idleUntil(() -> Screen.top(main.getRouter()) instanceof HomeController && Screen.text(screen, "Online stories") != null);

        // The menu icon sits in the same parent as the "Online stories" header text.
        View icon = ((View) Screen.text(screen, "Online stories").getParent()).findViewById(R.id.image);
        // Brings the icon into view so the tap lands on it.
        Screen.reveal(icon);
        AppUnderTest.tap(icon);
        idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof OnboardingFragment && Screen.text(screen, "Football") != null);
        assertEquals("MODE_EDIT_INTERESTS", Screen.top(main.getDialogRouter()).getArgs().getString("MODE_KEY"));
        // The picker lists the interests: a touch on one follows it, in the user's tags on the server.
        TextView football = Screen.text(screen, "Football");
        AppUnderTest.tap(football);
        // Done only when the cell is selected and the server's tag list JSON, as text, holds the
        // id; a plain text check on the response.
        idleUntil(() -> Screen.ancestor(football, PublicationCell.class).isSelected()
                && new ApiRequest(service, "personalization/v1/user/tags").execute().blockingGet().toString().contains("\"id\":33"));
    }

    /** Home started while its collections read fails (a publisher profile the server does not know) stays up and shows its stories row. */
    @Test
    public void homeStartedWhileItsCollectionsReadFailsShowsItsStories() throws Exception {
        // setUp already started a backend; it is stopped before one with another publisher channel
        // takes its place.
        server.stop();
        server = AppUnderTest.start(build -> build.setPublisherChannel("9999"));
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        HubViewModel model = (HubViewModel) ((HomeController) Screen.top(main.getRouter())).model;
        // feedController may still be null right after start, so it is checked before its
        // collections LiveData is read.
        idleUntil(() -> model.feedController != null && model.feedController.collectionsLiveData.getValue() instanceof Resource.Failure);
        // Lets the failure reach the screen before the stories row is looked for.
        Screen.settle();
        assertNotNull(Screen.text(main.getWindow().getDecorView(), "Online stories"));
    }

    /**
     * Builds the HubViewModel with no activity, on the device account, whose catalog is loaded
     * first.
     */
    @Test
    public void hubWithNothingFollowedShowsConnectionError() throws Exception {
        AppUnderTest.loadedCatalog(AppUnderTest.reachableDeviceAccount());
        HubViewModel model = new HubViewModel(RuntimeEnvironment.getApplication(), new Bundle());
        LiveData<Resource<PublicationData>> errors = model.getErrors();
        // Gives the errors LiveData an active observer so it fills its value; the observer itself
        // does nothing.
        errors.observeForever(x -> { });
        idleUntil(() -> model.hubResult.getValue() instanceof Resource.Success);
        // The device account follows no title: the hub's list is empty, and the screen shows the code's error.
        assertTrue(model.getNewspapers().isEmpty());
        // The Failure's message is what the screen shows.
        assertEquals("Connection error", ((Resource.Failure<?>) errors.getValue()).getMessage());
    }
}
