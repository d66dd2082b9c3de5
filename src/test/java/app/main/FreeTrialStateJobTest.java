package app.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;

import com.evsanor.pressreader.android.oem.OemFlowController;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.auth.AuthDialogController;
import app.di2.ApplicationBootstrap;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 92 (free-trial active/expired screen): the start flow reads the current account's subscription status and
 * hands MainNavigationObserver a TimedEvent. An unpaid account has no trial running and nothing expired, so the
 * event is retryable: the trial screen is skipped and the publications reload.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialStateJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unpaidAccountGetsNoTrialScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        StartupViewModel model = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).viewModelFactory.get()
                .create(StartupViewModel.class);
        model.loadServerTime();
        idleUntil(() -> model.eventLive.getValue() instanceof OemFlowController.OemFlowEvent.TimedEvent);

        OemFlowController.OemFlowEvent.TimedEvent event = (OemFlowController.OemFlowEvent.TimedEvent) model.eventLive.getValue();
        assertFalse(event.enabled);
        assertTrue(event.retryable);
    }
}
