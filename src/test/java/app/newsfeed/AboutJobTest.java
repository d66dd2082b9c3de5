package app.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.evsanor.pressreader.android.oem.Main;

import app.di.AppComponent2;
import app.settings.LocationSettingsFragment;
import backend.BackendServer;
import testing.AppUnderTest;

/** Job 29: the About screen the menu opens shows the version; three quick taps on it open the developer settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        LocationSettingsFragment.developerMode = false;
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void threeTapsOnVersionOpenDeveloperSettings() throws Exception {
        server = AppUnderTest.start();
        AppUnderTest.loadedCatalog(AppUnderTest.reachableDeviceAccount());
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        long end = System.currentTimeMillis() + 30_000;
        while (!main.getRouter().hasRootController() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Router router = main.getRouter();
        AppComponent2.getInstance().getNavigationController().openControllerClass(router, AboutFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        AboutFragment about = (AboutFragment) top(router);
        TextView version = about.getView().findViewById(R.id.version);
        assertTrue(version.getText().toString().contains(String.valueOf(AppComponent2.getInstance().resourceHelper.versionName)));

        version.performClick();
        version.performClick();
        assertFalse(LocationSettingsFragment.developerMode);
        version.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LocationSettingsFragment.developerMode);
        Controller settings = top(router);
        assertTrue(settings instanceof SettingsFragment);
        assertEquals(4, settings.getArgs().getInt("open_section"));
    }

    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstack().size() - 1).controller();
    }
}
