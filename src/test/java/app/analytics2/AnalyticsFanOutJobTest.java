package app.analytics2;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 101: the graph's CompositeAnalyticsTracker hands a screen's event to the trackers App
 * registered (this build: Firebase and the Google Analytics tracker, which stays off without a web id).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsFanOutJobTest {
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
    public void mainMenuEventReachesFirebase() {
        ShadowLog.clear();
        AppComponent2.getInstance().storageHelper.trackMainMenu("library");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            logged |= item.msg.startsWith("Logging event: PR_Main_Menu") && item.msg.contains("library");
        }
        assertTrue(logged);
    }
}
