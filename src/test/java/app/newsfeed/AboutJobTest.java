/*
 * Starts the server and Main inside the test, opens the More tab, then taps About and waits for
 * AboutFragment on More's child router. It checks the version text against the versionName of
 * deviceIdProvider. It then taps that text three times: the developerMode flag must stay false
 * after two taps and turn true on the third, and SettingsFragment is pushed on the same child
 * router. The shared idleUntil and Screen.top helpers do the polling and top-of-backstack reads.
 */
package app.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.evsanor.pressreader.android.oem.Main;

import app.di.AppComponent2;
import app.freetrial.MoreController;
import app.settings.LocationSettingsFragment;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/** Job 29: the About screen the More tab opens shows the version; three quick taps on it open the developer settings. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        // developerMode is static, so it is reset here so that it does not carry over into later
        // tests in the same run.
        LocationSettingsFragment.developerMode = false;
        // The controller is null if the test failed before startMain returned.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void threeTapsOnVersionOpenDeveloperSettings() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof MoreController);
        MoreController more = (MoreController) Screen.top(main.getRouter());
        AppUnderTest.tap(more.getView().findViewById(R.id.button_about));
        // About opens on More's child router, not on the main router, so the waits below read this
        // one.
        Router router = MoreController.requireChildRouter(more);
        idleUntil(() -> Screen.top(router) instanceof AboutFragment);
        // More's rows under the page take no touch: My account, where it lies, leaves About open.
        AppUnderTest.tap(more.getView().findViewById(R.id.button_account));
        assertTrue(Screen.top(router) instanceof AboutFragment);
        TextView version = Screen.top(router).getView().findViewById(R.id.version);
        assertTrue(version.getText().toString().contains(String.valueOf(AppComponent2.getInstance().deviceIdProvider.versionName)));

        AppUnderTest.tap(version);
        AppUnderTest.tap(version);
        // Two taps are not yet enough; the flag only flips on the third.
        assertFalse(LocationSettingsFragment.developerMode);
        AppUnderTest.tap(version);
        assertTrue(LocationSettingsFragment.developerMode);
        idleUntil(() -> Screen.top(router) instanceof SettingsFragment);
        Controller settings = Screen.top(router);
        // The settings screen must have been opened with 4 in its open_section argument.
        assertEquals(4, settings.getArgs().getInt("open_section"));
        assertTrue(settings.getView().isShown());
    }
}
