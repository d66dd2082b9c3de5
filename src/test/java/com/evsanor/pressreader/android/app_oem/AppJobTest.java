package com.evsanor.pressreader.android.app_oem;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/** Job 1: App.onCreate registers the analytics trackers on the app's composite tracker. */
@RunWith(RobolectricTestRunner.class)
public class AppJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void processStartRegistersFirebaseTracker() throws Exception {
        server = AppUnderTest.start();
        ShadowLog.clear();
        AppComponent2.getInstance().storageHelper.trackMainMenu("Home");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            logged |= item.msg.contains("PR_Main_Menu");
        }
        assertTrue(logged);
    }
}
