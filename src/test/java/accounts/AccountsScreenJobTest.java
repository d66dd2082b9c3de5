/*
 * A single Robolectric test starts the backend replacement, then uses a bare Activity to register
 * the device and sign Alice in. Only after that is Main built, on the account's loaded catalog.
 * The test then opens the accounts screen through the app navigator and waits for its list to fill
 * before it clicks the first row. The server is started inside the test itself, while tearDown
 * destroys Main only if it was built and then stops the server.
 */
package accounts;

import static org.junit.Assert.assertEquals;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.auth.AuthDialogController;
import app.di.AppComponent2;
import app.nav.ViewNavigator;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 15: the accounts tab lists the signed-in account (it took the place of the device account of the same service)
 * first, and no other account; a tap on it opens its hub.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsScreenJobTest {
    private BackendServer server;
    /**
     * Stays null until Main is built, which is why tearDown checks it before pausing, stopping and
     * destroying the activity.
     */
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void accountsTabListsAccountsAndOpensChosenHub() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The device is registered before the sign-in, so Alice's account is the one that takes
        // the device account's place in the list.
        new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        Service alice = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        AppUnderTest.loadedCatalog(alice);
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        idleUntil(() -> main.getRouter().hasRootController());

        Router router = main.getRouter();
        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        // Opens the controller class that the factory gives as the page activity class; that push
        // puts the accounts screen on top of the back stack.
        navigator.openControllerClass(router, navigator.viewControllerFactory.getPageActivityClass());
        AccountsController screen = (AccountsController) router.getBackstack().get(router.getBackstack().size() - 1).controller();
        // The list controller and its items are filled in later than the push, so the test polls
        // for both.
        idleUntil(() -> screen.menuController != null && !screen.menuController.items.isEmpty());
        AccountsListController list = screen.menuController;
        assertEquals(alice.getName(), list.items.get(0).service.getName());
        // The loop starts at index 1: every row after Alice's must hold no service.
        for (int i = 1; i < list.items.size(); i++) {
            assertEquals(null, list.items.get(i).service);
        }

        // The adapter builds row 0's view without a recycled one, and the row itself is clicked,
        // not the list item.
        list.listView.getAdapter().getView(0, null, list.listView).performClick();
        idleUntil(() -> screen.getTopController() instanceof HubAdapter);
        assertEquals(alice.getName(), ((HubAdapter) screen.getTopController()).service.getName());
        assertEquals(alice.getName(), screen.getSelectedService().getName());
    }
}
