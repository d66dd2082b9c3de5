/*
 * Builds Main through Robolectric in each test and then reads the preferences it wrote: first-run
 * and background flags, the time saved under "lasttime", and the crash version. The crash test
 * seeds the preferences before the start to look like a session that never reached the background.
 * The wakelock test sends a VIEW link, polls until the config's force-wakelock option is set, and
 * then pauses and resumes before checking the window flag. The prefs field is the same instance
 * the app writes, so reads see Main's writes at once.
 */
package app.newspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;

import com.evsanor.pressreader.android.oem.Main;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import app.service.VersionChecker;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 9: the reader activity base under Main: session and crash-version bookkeeping, the licence clock and
 * the keep-screen-on rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        // Cleared before each test so that a VersionChecker left by an earlier test does not carry
        // over.
        VersionChecker.instance = null;
        prefs = AppComponent2.getInstance().getUserSettings().mainPrefs;
    }

    @After
    public void tearDown() {
        // Null if building Main failed; only destroy is called here.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /** A session marks the first run, saves the licence clock, and going to the background is recorded. */
    @Test
    public void sessionIsRecordedWithLicenceClock() {
        // Taken before Main starts, so the saved licence time must be at least this.
        long before = System.currentTimeMillis();
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        assertTrue(prefs.getBoolean("app_first_run", false));
        // The default is true, so this only passes if Main actually wrote false.
        assertFalse(prefs.getBoolean("app_background", true));
        // A default of 0 fails the check, so the time must have been written under key "_".
        assertTrue(main.getSharedPreferences("lasttime", 0).getLong("_", 0) >= before);
        // A clean first start leaves no crash version recorded.
        assertEquals(null, prefs.getString("unhandled_crash_app_version", null));

        controller.pause().stop();
        // The default is false here, so stopping must have written true.
        assertTrue(prefs.getBoolean("app_background", false));
    }

    /** A previous session that never reached the background (a crash) is recorded with the app version. */
    @Test
    public void uncleanExitRecordsCrashVersion() {
        // commit writes synchronously, so the seeded state is in place before Main reads it.
        prefs.edit().putBoolean("app_first_run", true).putBoolean("app_background", false).commit();
        controller = Robolectric.buildActivity(Main.class).setup();
        assertEquals(AppComponent2.getInstance().getUserSettings().appInfo.versionName,
                prefs.getString("unhandled_crash_app_version", null));
    }

    /** Main lets the screen sleep; a link with wakelock=on keeps it on from the next resume. */
    @Test
    public void wakelockLinkKeepsScreenOn() throws Exception {
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // The keep-screen-on bit is clear after a plain start.
        assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/catalog?wakelock=on")));
        // The link is handled asynchronously, so the test waits for the config flag before going
        // on.
        idleUntil(() -> AppComponent2.getInstance().getConfig().getSdkModeOptions().getForceWakeLock());
        // The window flag is only expected after a resume, hence the pause and resume.
        controller.pause().resume();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /**
     * Same polling as the navigation test: idle, check, sleep 20 ms, and fail after 30 s.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }
}
