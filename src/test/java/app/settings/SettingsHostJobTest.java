package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import app.freetrial.MoreController;
import app.nav.ViewNavigator;
import app.newsfeed.SettingsFragment;
import app.settings2.AppSettings;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/** Jobs 25 and 26: the More tab's Settings opens the settings host in Main; its reading rows store what the reader reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHostJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Main main;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** Job 25: Settings in the More tab pushes the settings host, which puts the section rows in Main's fragment container. */
    @Test
    public void settingsHostShowsSectionRows() throws Exception {
        ViewGroup rows = openSettingsHome();
        assertEquals(main.getString(R.string.smart_zoom), title(rows, 0));
        TextView version = row(rows, main.getString(R.string.pref_version)).findViewById(android.R.id.summary);
        assertEquals(AppComponent2.getInstance().getGeneralInfo().versionName, version.getText().toString());
    }

    /** Job 26: the reading rows store the choice where the reader reads it. */
    @Test
    public void readingRowsStoreChoice() throws Exception {
        ViewGroup rows = openSettingsHome();
        AppSettings settings = AppComponent2.getInstance().getServerProvider();
        assertTrue(settings.isSmartZoom());
        row(rows, main.getString(R.string.smart_zoom)).performClick();
        assertFalse(settings.isSmartZoom());
        boolean singleTap = settings.singleTapZoom;
        row(rows, main.getString(R.string.full_sreen_setting)).performClick();
        assertEquals(!singleTap, settings.singleTapZoom);
        assertEquals(!singleTap, settings.mainPrefs.getBoolean("single_tap_zoom", singleTap));
    }

    private ViewGroup openSettingsHome() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service alice = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        AppUnderTest.loadedCatalog(alice);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idleUntil(() -> main.getRouter().hasRootController());
        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.openControllerClass(main.getRouter(), navigator.viewControllerFactory.getSettingsActivityClass());
        MoreController more = (MoreController) main.getRouter().getBackstack().get(main.getRouter().getBackstack().size() - 1).controller();

        more.getView().findViewById(R.id.button_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Router child = MoreController.requireChildRouter(more);
        assertTrue(child.getBackstack().get(child.getBackstack().size() - 1).controller() instanceof SettingsFragment);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
        assertTrue(home instanceof SettingsHomeFragment);
        return (ViewGroup) ((ViewGroup) home.getView()).getChildAt(0);
    }

    private static String title(ViewGroup rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(android.R.id.title)).getText().toString();
    }

    private static View row(ViewGroup rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(title(rows, i))) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }
}
