/*
 * Drives Main under Robolectric against a local backend in three first-launch cases: a reachable
 * server, a stopped one, and an identity switch posted on the event bus. Each test starts the
 * backend itself, then builds Main through startMain. startMain keeps the controller so that
 * tearDown can take the activity through pause, stop and destroy before it stops the server.
 * Progress is awaited with idleUntil, which pumps the main looper until a condition holds or fails
 * the test after 30 seconds.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.bus.EventBus;
import app.di.AppComponent2;
import app.events.ServiceIdentity;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 6: the first-launch authorization Main starts (AuthDialogController) and the service switch Main
 * listens for, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationJobTest {
    /**
     * Set by each test rather than in a setup method, so tearDown's server.stop() needs every test
     * to call AppUnderTest.start() first.
     */
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        // Null when a test fails before startMain, so only an activity that was built gets torn
        // down.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** A fresh install: the reachable server registers an anonymous device account, stored and made current. */
    @Test
    public void firstLaunchRegistersDeviceAccount() throws Exception {
        server = AppUnderTest.start();
        Main main = startMain();
        idleUntil(() -> main.getRouter().hasRootController());

        Service service = AppComponent2.getInstance().getActiveService();
        assertNotNull(service);
        assertTrue(service.isDeviceAccount());
        assertFalse(service.isAuthorized());
        // The services row found by the service's name must hold service.password as its
        // activation number, which shows that the stored account and the current one agree;
        // try-with-resources closes the cursor.
        try (Cursor row = AppComponent2.getInstance().databaseHelper.getDatabase()
                .rawQuery("SELECT activation_number FROM services WHERE name = ?", new String[]{service.getName()})) {
            assertTrue(row.moveToFirst());
            assertEquals(service.password, row.getString(0));
        }
        // The server knows the device: its activation gives a token.
        assertNotNull(AuthService.getToken(service));
    }

    /** No server on the first launch: the retry dialog instead of the app, and no account. */
    @Test
    public void unreachableServerAsksToRetry() throws Exception {
        server = AppUnderTest.start();
        // Stopped straight after starting, so the first launch finds no server while the field
        // stays non-null for tearDown.
        server.stop();
        Main main = startMain();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("You need internet for the first launch", shadowOf((AlertDialog) dialog).getMessage().toString());
        assertFalse(main.getRouter().hasRootController());
        assertEquals(null, AppComponent2.getInstance().getActiveService());
    }

    /**
     * A switch of the account identity (ServiceIdentity on the event bus) to an account that is not signed in:
     * both routers are cleared and the user is asked to sign in again.
     */
    @Test
    public void switchToUnsignedAccountAsksToSignInAgain() throws Exception {
        server = AppUnderTest.start();
        // The device account is made reachable and its catalog loaded before Main starts, and the
        // test then waits for the flow to reach its GDPR step before posting the switch.
        AppUnderTest.loadedCatalog(AppUnderTest.reachableDeviceAccount());
        Main main = startMain();
        idleUntil(() -> main.getRouter().hasRootController()
                && main.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.GDPR);
        Service device = AppComponent2.getInstance().getActiveService();

        // Posting the current device account as the new identity stands for a switch to an account
        // that is not signed in.
        EventBus.INSTANCE.post(new ServiceIdentity(device));
        String expected = main.getString(R.string.migration_sign_in, AppComponent2.getInstance().getConfig().getAppName());
        // Matches the alert's text against migration_sign_in formatted with the configured app
        // name.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && expected.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));

        // The active service is unchanged; only the main router and the dialog router are emptied.
        assertEquals(device, AppComponent2.getInstance().getActiveService());
        assertFalse(main.getRouter().hasRootController());
        assertEquals(0, main.getDialogRouter().getBackstackSize());
    }

    private Main startMain() {
        // setup() runs create, start, resume and visible, so the returned Main has already begun
        // its launch.
        controller = Robolectric.buildActivity(Main.class).setup();
        return controller.get();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock, 30,000 ms from now; with a 20 ms sleep between checks this
        // gives at most about 1,500 passes.
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the main thread's queued work, such as results posted from background
            // replies, before the condition is read; the sleep gives other threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Throws AssertionError, so a timeout is reported instead of the test going on with the
        // condition unmet.
        fail("condition not reached in time");
    }
}
