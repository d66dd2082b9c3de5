/*
 * Checks the in-app update prompt on a Main activity that is built through its full lifecycle
 * against a local backend before each test and destroyed before the server stops. One test replays
 * pause and resume, runs the main looper's queued work and then reads the stored ask time from the
 * main preferences. The other drives a directly built AppUpdateController with a hand-made
 * InstallState and searches the window's view tree, through hasText, for the two strings of the
 * restart offer.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.google.android.play.core.install.InstallState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/** Job 10: the in-app update prompt Main sets up (AppUpdateController over Play Core). */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() throws Exception {
        // The backend is started before Main is built, so the activity's first create and resume
        // already reach it.
        server = AppUnderTest.start();
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Play has no update to offer: no update flow is asked for, so no ask time is stored. */
    @Test
    public void noUpdateNoPrompt() {
        // Pausing and resuming the already resumed activity runs its onPause and onResume a second
        // time; idling the main looper afterwards runs whatever they posted before the preference
        // is read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The 0L default passed to getLong is also the expected value, so a missing key and a
        // stored zero both pass.
        assertEquals(0L, AppComponent2.getInstance().getUserSettings().mainPrefs.getLong("update_version_last_time_ask", 0L));
    }

    /** A downloaded update (install status 11) is offered as a restart. */
    @Test
    public void downloadedUpdateOffersRestart() {
        AppUpdateController updates = new AppUpdateController(main);
        // Only onStateUpdate is driven; the state reports error code 0 and the app's own package
        // name.
        updates.onStateUpdate(new InstallState() {
            @Override
            public int installStatus() {
                return 11;
            }

            @Override
            public int installErrorCode() {
                return 0;
            }

            @Override
            public String packageName() {
                return main.getPackageName();
            }
        });
        // Any work the state update queued on the main thread is run before the view tree is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasText(main.getWindow().getDecorView(), main.getString(R.string.update_downloaded)));
        assertTrue(hasText(main.getWindow().getDecorView(), main.getString(R.string.restart)));
    }

    private static boolean hasText(View view, String text) {
        // contentEquals compares character content, so a styled text with the same characters
        // matches; the search is depth-first and stops at the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
