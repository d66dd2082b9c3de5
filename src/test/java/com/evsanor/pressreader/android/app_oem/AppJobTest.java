/*
 * Simulates a relaunch in one test: Main is started once so an account becomes active, then the
 * static singletons are cleared and Application.onCreate runs again on the same application
 * object. The test then polls until the smart-flow configuration holds the test server's images
 * URL and the first run's account name. idleUntil drives the main looper between checks. The
 * server field links the test to tearDown, which stops it.
 */
package com.evsanor.pressreader.android.app_oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import backend.BackendServer;
import server.ServerConfig;
import smartflow.SmartFlowConfig;
import testing.AppUnderTest;

/**
 * Job 1: a process start with an account (the relaunch after the first one) ends App.onCreate with the
 * smart-flow image configuration read from the account's server (SmartFlowConfig.setup, get-images-url).
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void relaunchWithAccountReadsImageConfig() throws Exception {
        server = AppUnderTest.start();
        ActivityController<Main> first = Robolectric.buildActivity(Main.class).setup();
        // setup() returns before the active account exists, so the looper is pumped until
        // registration completes.
        idleUntil(() -> AppComponent2.getInstance().getActiveService() != null);
        // Kept so its name can be compared with what the second start reads.
        Service account = AppComponent2.getInstance().getActiveService();
        first.pause().stop().destroy();

        // A new process: the graph is built again from what the first run stored.
        ApplicationBootstrap.instance = null;
        // Cleared so that the second onCreate cannot reuse objects held in these static fields by
        // the first run.
        AppComponent2.instance = null;
        ServerConfig.instance = null;
        RuntimeEnvironment.getApplication().onCreate();
        // Checked right after onCreate with no idling, so the stored account must be restored
        // synchronously.
        assertNotNull(AppComponent2.getInstance().getActiveService());
        // The null check comes first so that baseUrl is only read once a value exists.
        idleUntil(() -> SmartFlowConfig.getInstance().getValue() != null
                && server.getImagesUrl().equals(SmartFlowConfig.getInstance().getValue().baseUrl));
        assertEquals(account.getName(), SmartFlowConfig.getInstance().getValue().serviceName);
    }

    /**
     * Polls by running pending main-looper tasks, then testing the condition, then sleeping 20 ms
     * so background threads can progress. The deadline is 30 seconds of wall time, which allows at
     * most about 1,500 rounds.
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
        // fail throws an AssertionError, so the test stops here and does not return normally.
        fail("condition not reached in time");
    }
}
