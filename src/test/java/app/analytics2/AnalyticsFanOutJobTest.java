package app.analytics2;

import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.di.AppComponent2;
import app.freetrial.BaseSplashFragment;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 101 in a build with comScore, Braze and a push topic set: Main's start reaches its consent step with the splash's
 * screen view counted by Firebase and comScore, and the graph's CompositeAnalyticsTracker hands an event to every tracker
 * App registered (Firebase, comScore, Braze; the Google Analytics tracker stays off without a web id).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFanOutJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start(settings -> {
            settings.setComscorePublisherId("1000001");
            settings.setBrazeApiKey("braze-test-key");
            settings.setPublisherPushTopicChannel("publisher-news");
        });
    }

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
    public void startAndMainMenuEventReachEveryTracker() throws Exception {
        ShadowLog.clear();
        controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        idleUntil(() -> main.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.GDPR);
        assertTrue(main.getTopDialogController() instanceof BaseSplashFragment);
        assertTrue(logged("FA", "Logging event: screen_view", "screen_auth_sign_in"));
        assertTrue(logged("comScore", "View event", "screen_name=screen_auth_sign_in"));
        // Braze's tracker took the Firebase push token.
        assertTrue(logged("Appboy", "Push token registered", ""));

        AppComponent2.getInstance().analyticsTracker.trackMainMenu("library");
        assertTrue(logged("FA", "Logging event: PR_Main_Menu", "library"));
        assertTrue(logged("comScore", "View event", "selection=library"));
        assertTrue(logged("Appboy", "Custom event PR_Main_Menu", "library"));
    }

    @Test
    public void translateEventNamesBothLanguages() {
        AppComponent2.getInstance().analyticsTracker.trackTranslate("en", "fr");
        assertTrue(logged("FA", "Logging event: PR_Translate", "to=fr"));
    }

    private static boolean logged(String tag, String start, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start) && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
