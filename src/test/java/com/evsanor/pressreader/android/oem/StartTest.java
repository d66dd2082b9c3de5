package com.evsanor.pressreader.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.app_oem.App;
import com.evsanor.pressreader.android.core.net.ServiceEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.freetrial.BaseSplashFragment;
import app.hub.HomeController;
import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import testing.AppUnderTest;

/**
 * The program start on a fresh install against the backend replacement: App -> Main -> splash ->
 * server check -> GDPR consent over the splash, with the home screen as the root behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void freshInstallShowsConsentOverSplashWithHomeAsRoot() throws Exception {
        // App.onCreate runs again with the app's own debug server setting pointing at the replacement.
        server = AppUnderTest.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertEquals(server.getServiceUrl(), ServiceEndpoints.getServerRoot());

        // Rx errors are only logged by the app (ActionConsumer.rxErrorLogger): collect them here.
        List<Throwable> rxErrors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(e -> {
            synchronized (rxErrors) {
                rxErrors.add(e);
            }
        });
        try {
            controller = Robolectric.buildActivity(Main.class).setup();
            Main main = controller.get();

            // Splash first, in the Loading state, while the server check runs on the io scheduler.
            assertTrue(main.getTopDialogController() instanceof BaseSplashFragment);

            // The ping, the merged start-up actions and startLoading() hop between the io threads
            // and the main looper: run the main looper until the flow reaches its first stop.
            // An Rx error ends the wait at once (the app would only log it).
            idleUntil(() -> hasErrors(rxErrors) || main.getViewModel().getStepState().getValue()
                    == OemFlowController.OemFlowState.GDPR, 30_000);
            failOnErrors(rxErrors);

            // Fresh install, show_gdpr_consent_banner=true, no onboarding experiment: the consent
            // dialog over the splash (no account yet, so no sign-in step first).
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof AlertDialog);
            assertTrue(dialog.isShowing());
            TextView content = dialog.findViewById(R.id.consent_dialog_content);
            assertNotNull(content);
            assertTrue(content.getText().length() > 0);
            assertTrue(main.getTopDialogController() instanceof BaseSplashFragment);

            // Behind it: the root the factory picks (newsfeed_api=1 -> the hub), opened when the
            // server check completed because onboarding has not been passed.
            assertTrue(main.getRouter().hasRootController());
            assertTrue(main.getRouter().getBackstack().get(0).controller() instanceof HomeController);

            failOnErrors(rxErrors);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private static boolean hasErrors(List<Throwable> errors) {
        synchronized (errors) {
            return !errors.isEmpty();
        }
    }

    private static void failOnErrors(List<Throwable> errors) {
        synchronized (errors) {
            if (!errors.isEmpty()) {
                AssertionError error = new AssertionError("Rx errors during the start: " + errors);
                error.initCause(errors.get(0));
                throw error;
            }
        }
    }

    /** Runs the main looper (without moving its clock) until the condition holds or the time is up. */
    private static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("start did not reach the expected state within " + timeoutMs + " ms");
    }
}
