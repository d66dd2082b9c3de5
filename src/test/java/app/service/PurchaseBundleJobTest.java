/*
 * Logs a test account in against the local backend, collects every posted BundlePurchased event in
 * a list, and calls PurchaseBundleTask synchronously for two product ids. Each call must throw a
 * ResponseException; refusal turns that exception into its value and fails the test if the call
 * returns instead. The event list is checked only after both calls, so an event posted by either
 * one would be caught.
 */
package app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.bus.EventBus;
import app.events.BundlePurchased;
import backend.BackendServer;
import helpers.ActivityHelper;
import io.reactivex.disposables.CompositeDisposable;
import testing.AppUnderTest;

/**
 * Job 89 (buy a bundle, server side): the confirmed bundle purchase sends purchase-bundle for the product; no payment
 * was made, so the server refuses it (402) and no BundlePurchased event is posted; an unknown product is not found.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseBundleJobTest {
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
    public void unpaidBundlePurchaseIsRefusedAndNothingIsPosted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        List<BundlePurchased> posted = new ArrayList<>();
        // Subscribed before any task runs, so an event posted during either call lands in the
        // list; the subscription is never disposed.
        EventBus.INSTANCE.listen(BundlePurchased.class).subscribe(posted::add);
        // One handler, holding the logged-in service, is shared by both tasks.
        PurchaseErrorHandler handler = new PurchaseErrorHandler(service, null, new CompositeDisposable());

        // The id 504 is expected to be refused with 402 and the id 999 with 404.
        assertEquals(402, refusal(new PurchaseBundleTask<>(handler, 504, null, null)).code);
        assertEquals(404, refusal(new PurchaseBundleTask<>(handler, 999, null, null)).code);
        assertTrue(posted.isEmpty());
    }

    private static ResponseException refusal(PurchaseBundleTask<?> task) throws Exception {
        try {
            task.call();
        } catch (ResponseException e) {
            return e;
        }
        // fail throws, so the null return after it is never reached and exists only because the
        // method must return a value.
        fail("purchase-bundle was accepted");
        return null;
    }
}
