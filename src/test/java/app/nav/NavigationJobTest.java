/*
 * Each test starts a local backend server and a Main activity before it runs, and tears both down
 * after it. The test then drives Main with a tab tap or a new intent and polls the main looper
 * until the main router's top controller is the expected type. The setUp fields are shared by both
 * tests. The helper top reads the last backstack entry, and idleUntil repeats looper idles and
 * checks of a condition until it holds or 30 s pass.
 */
package app.nav;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.NavigationBarButton;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import app.freetrial.LibraryHomeController;
import app.freetrial.MoreController;
import app.hub.HomeController;
import app.publications.LocalStoreHubFragment;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 7: the tab bar Main attaches (TabBarNavigation) switches the main router's screens, and the forced
 * view names of intents are opened through the controller factory.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobTest {
    /**
     * Started before the activity in setUp and stopped only after the activity is destroyed in
     * tearDown.
     */
    private BackendServer server;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        // The controller keeps the activity's lifecycle in the test's hands; main is the running
        // instance it built.
        controller = AppUnderTest.startMain();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // Walks the activity down its lifecycle in order before the server is stopped.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Each tab, touched where it is on the bar, opens its screen on the main router and lights up. */
    @Test
    public void tabBarSwitchesScreensByTouch() throws Exception {
        // Read once; each polling lambda below asks this same router for its current top.
        Router router = main.getRouter();
        // A tap only queues the switch on the main looper, so every tap is followed by polling
        // rather than an immediate check.
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> top(router) instanceof LocalStoreHubFragment);

        AppUnderTest.tap(main.findViewById(R.id.tab_my_library));
        idleUntil(() -> top(router) instanceof LibraryHomeController);

        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        idleUntil(() -> top(router) instanceof MoreController);

        AppUnderTest.tap(main.findViewById(R.id.tab_home));
        idleUntil(() -> top(router) instanceof HomeController);
        // After going back to Home, only Home's button is lit and My Library's is not.
        assertTrue(((NavigationBarButton) main.findViewById(R.id.tab_home)).isActive());
        assertFalse(((NavigationBarButton) main.findViewById(R.id.tab_my_library)).isActive());
        // Checks the top screen is laid out and visible, not merely on the backstack.
        assertTrue(top(router).getView().isShown() && top(router).getView().getHeight() > 0);
    }

    /** An intent naming a view (forceOpenViewController) opens the factory's controller for it. */
    @Test
    public void forcedViewIntentOpensFactoryController() throws Exception {
        // The string getLocale returns is sent as the forced view name; the test expects it to
        // open LibraryHomeController.
        String library = AppComponent2.getInstance().getNavigationController().viewControllerFactory.getLocale();
        // Delivered to the already running Main as a new intent, not through a fresh start.
        controller.newIntent(new Intent().putExtra("forceOpenViewController", library));
        Router router = main.getRouter();
        idleUntil(() -> top(router) instanceof LibraryHomeController);
        // At least two entries means the controller was pushed above the existing root rather than
        // replacing it.
        assertTrue(router.getBackstackSize() >= 2);
    }

    /**
     * Returns null on an empty backstack, and instanceof on null is false, so polling just carries
     * on.
     */
    private static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }

    /**
     * Gives up after 30 s of wall-clock time: each pass idles the looper, tests the condition,
     * then sleeps 20 ms; a condition true on the third pass returns after about 40 ms of sleep.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the paused main looper, which does not advance on its own
            // under Robolectric.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep leaves time for work on other threads to post its results back to the main
            // looper.
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }
}
