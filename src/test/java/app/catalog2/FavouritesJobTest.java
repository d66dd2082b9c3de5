/*
 * Drives the app from Main's start into the publications picker, then toggles one title's cell
 * twice and checks each touch both on screen and on the server. The test starts the backend and
 * Main itself, then reads the current service so that followed() asks about that same account.
 * cell() finds the cell again by its visible text on every call, so each check sees whichever view
 * shows that text at that moment.
 */
package app.catalog2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.view.View;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import app.home.screen.OnboardingFragment;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 43: on the publications picker (Home's "Choose publications"), a touch on a title follows it on the
 * server and marks its cell; a second touch unfollows it and clears the mark.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {
    private BackendServer server;
    /**
     * Stays null if the test fails before Main is launched; tearDown checks for that before ending
     * the activity.
     */
    private ActivityController<Main> controller;
    private Service service;

    @After
    public void tearDown() {
        // Takes the activity through pause, stop and destroy in lifecycle order, before the server
        // goes away.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void titleIsFollowedAndUnfollowedByTouch() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        service = AppComponent2.getInstance().getServiceManager().getCurrentService();
        View screen = main.getWindow().getDecorView();
        idleUntil(() -> main.findViewById(R.id.choose_publication) != null && main.findViewById(R.id.choose_publication).isShown());
        AppUnderTest.tap(main.findViewById(R.id.choose_publication));
        // Both conditions are needed: the picker can be on top before its list has drawn the
        // title's text.
        idleUntil(() -> Screen.top(main.getDialogRouter()) instanceof OnboardingFragment
                && Screen.text(screen, "Morning Ledger") != null);

        // Morning Ledger is title 1002.
        assertFalse(cell(screen).isSelected());
        AppUnderTest.tap(cell(screen));
        // The cid is matched with its quotes, so a reply holding only 10021 would not count as
        // 1002.
        idleUntil(() -> cell(screen).isSelected() && followed().contains("\"1002\""));
        // The second touch then starts from a settled screen.
        Screen.settle();

        AppUnderTest.tap(cell(screen));
        idleUntil(() -> !cell(screen).isSelected() && !followed().contains("\"1002\""));
        // Toggling a title does not close the picker.
        assertTrue(Screen.top(main.getDialogRouter()) instanceof OnboardingFragment);
    }

    private static View cell(View screen) {
        // The cell is the parent of the title's text view.
        return (View) Screen.text(screen, "Morning Ledger").getParent();
    }

    private String followed() {
        // Blocks on the reply and returns its whole string form; callers only search it for a
        // quoted cid.
        return new ApiRequest(service, "mynewspapers/GetMyNewspapers").execute().blockingGet().toString();
    }
}
