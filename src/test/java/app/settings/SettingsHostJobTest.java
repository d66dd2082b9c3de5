/*
 * Starts Main before each test and closes it afterwards. openSettingsHome taps the More tab and
 * then Settings, waits until the More controller's child router shows SettingsFragment, and
 * returns the first child of the settings home fragment's view as the list of rows. Rows are found
 * by the text of their android.R.id.title view and scrolled fully into view with inView before
 * they are read or tapped. The tests check the first row's title and the version summary, and that
 * tapping the reading rows flips the values the stored settings report.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import app.freetrial.MoreController;
import app.newsfeed.SettingsFragment;
import app.settings2.AppSettings;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/** Jobs 25 and 26: the More tab's Settings opens the settings host in Main; its reading rows store what the reader reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHostJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Job 25: Settings in the More tab pushes the settings host, which puts the section rows in Main's fragment container. */
    @Test
    public void settingsHostShowsSectionRows() throws Exception {
        // The first row must be the smart zoom row, and the version row's summary must equal the
        // graph's versionName.
        ViewGroup rows = openSettingsHome();
        assertEquals(main.getString(R.string.smart_zoom), title(rows, 0));
        TextView version = inView(row(rows, main.getString(R.string.pref_version))).findViewById(android.R.id.summary);
        assertEquals(AppComponent2.getInstance().getGeneralInfo().versionName, version.getText().toString());
    }

    /** Job 26: the reading rows store the choice where the reader reads it. */
    @Test
    public void readingRowsStoreChoice() throws Exception {
        ViewGroup rows = openSettingsHome();
        AppSettings settings = AppComponent2.getInstance().getUserSettings();
        // Smart zoom must be on after a fresh start, so the single tap can be checked to turn it
        // off.
        assertTrue(settings.isSmartZoom());
        AppUnderTest.tap(inView(row(rows, main.getString(R.string.smart_zoom))));
        assertFalse(settings.isSmartZoom());
        // The starting value of singleTapZoom is not fixed, so it is read before the tap. Passing
        // that old value as the default to getBoolean makes a missing "single_tap_zoom" key fail
        // the last assertion, because the lookup would then return the old value instead of the
        // inverted one.
        boolean singleTap = settings.singleTapZoom;
        AppUnderTest.tap(inView(row(rows, main.getString(R.string.full_sreen_setting))));
        assertEquals(!singleTap, settings.singleTapZoom);
        assertEquals(!singleTap, settings.mainPrefs.getBoolean("single_tap_zoom", singleTap));
    }

    private ViewGroup openSettingsHome() throws Exception {
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof MoreController);
        MoreController more = (MoreController) Screen.top(main.getRouter());
        AppUnderTest.tap(more.getView().findViewById(R.id.button_settings));
        // Settings is pushed on the More controller's child router, not on Main's router, so the
        // wait watches the child.
        Router child = MoreController.requireChildRouter(more);
        idleUntil(() -> Screen.top(child) instanceof SettingsFragment);
        // The home fragment lives in Main's own fragment manager, in settings_fragment_container,
        // and must be a shown SettingsHomeFragment.
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.settings_fragment_container);
        assertTrue(home instanceof SettingsHomeFragment);
        assertTrue(home.getView().isShown());
        return (ViewGroup) ((ViewGroup) home.getView()).getChildAt(0);
    }

    /** The row, its list dragged up by a finger until the row lies wholly inside it. */
    private static View inView(View row) {
        // Drags the nearest ScrollView ancestor of the row.
        ScrollView list = Screen.ancestor(row, ScrollView.class);
        Rect shown = new Rect();
        // Stops once the row's visible rectangle is as tall as the row, meaning it is fully shown.
        // Each step drags up by a third of the list's height, so a 900 px list moves 300 px per
        // step, for at most 20 steps. The row is returned either way.
        for (int step = 0; step < 20 && !(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight()); step++) {
            Screen.drag(list, 0, -list.getHeight() / 3);
        }
        return row;
    }

    /**
     * Expects the row at index to hold a TextView with android.R.id.title.
     */
    private static String title(ViewGroup rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(android.R.id.title)).getText().toString();
    }

    /**
     * Returns the first row whose title equals the given text, and throws an AssertionError naming
     * the missing title if none does.
     */
    private static View row(ViewGroup rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.equals(title(rows, i))) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }
}
