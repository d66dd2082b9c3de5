/*
 * Each test starts the backend through AppUnderTest and stops it afterwards, signs an account in
 * with ActivityHelper, and reads the ServiceReachabilityManager from the AppComponent2 graph.
 * Reachability results arrive asynchronously, so the tests poll for them. waitFor only sleeps on
 * the test thread, while idleUntil also drains the Robolectric main looper, which the connectivity
 * test needs because its broadcasts are handled there. The cases covered are a ping after
 * forceRefresh, an account dropping out when the server stops or the account is removed, an error
 * answer still counting as reachable, and re-checks on connectivity broadcasts while a subscriber
 * is attached.
 */
package app.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import app.di.AppComponent2;
import io.reactivex.disposables.Disposable;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 106: the graph's ServiceReachabilityManager pings (XML ping) the stored accounts and lists the
 * reachable ones; with the server gone the account drops out.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityJobTest {
    /**
     * Created fresh for each test in setUp; a test may stop it early, and tearDown calls stop
     * regardless.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds in all, until the presence of service in
     * getReachable() equals reachable. On timeout it returns false, so the caller's assertTrue
     * fails instead of the test hanging. It never pumps the main looper, so it only suits checks
     * completed on other threads.
     */
    private static boolean waitFor(ServiceReachabilityManager manager, Service service, boolean reachable) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (manager.getReachable().contains(service) == reachable) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void signedInAccountIsReachableUntilServerStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Service service = new ActivityHelper(activity, false, false).login("carol@example.com", "carol-pass", null).blockingGet();
        ServiceReachabilityManager manager = AppComponent2.getInstance().getServiceReachability();

        manager.forceRefresh();
        assertTrue(waitFor(manager, service, true));
        assertTrue(manager.isReachableNow());

        // With the server stopped before the second refresh, the ping has nothing to answer it, so
        // the account must leave the reachable set.
        server.stop();
        manager.forceRefresh();
        assertTrue(waitFor(manager, service, false));
        assertFalse(manager.isReachable(service));
    }

    /** A signed-out account leaves the reachable list as soon as it is removed. */
    @Test
    public void removedAccountIsNoLongerReachable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Service service = new ActivityHelper(activity, false, false).login("carol@example.com", "carol-pass", null).blockingGet();
        ServiceReachabilityManager manager = AppComponent2.getInstance().getServiceReachability();
        manager.forceRefresh();
        assertTrue(waitFor(manager, service, true));
        // Waits up to about 10 seconds until the worker's executor has no active task and an empty
        // queue, so no check is still in flight when reachability is read and the account is
        // removed.
        for (int i = 0; i < 200 && (manager.worker.executor.getActiveCount() > 0 || !manager.worker.executor.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
        assertTrue(manager.isReachable(service));

        // Removing the account through the auth provider must clear it from the manager without
        // another forceRefresh; the loop below polls up to 100 × 50 ms, about 5 seconds.
        AppComponent2.getInstance().getAuthProvider().remove(service, false);
        for (int i = 0; i < 100 && manager.isReachable(service); i++) {
            Thread.sleep(50);
        }
        assertFalse(manager.isReachable(service));
    }

    /** A server that answers with an error (the signed-in device was removed: 401) still counts as reachable. */
    @Test
    public void serverAnsweringWithErrorCountsAsReachable() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ActivityHelper helper = new ActivityHelper(activity, false, false);
        Service service = helper.login("carol@example.com", "carol-pass", null).blockingGet();
        // Removing the device makes the server answer this account with an error. The direct probe
        // through the manager's reachability object, with a 3000 timeout, must still return true.
        helper.removeDevice(service.password, null, service.username);
        assertTrue(AppComponent2.getInstance().getServiceReachability().reachability.isReachable(service, 3000));
    }

    /**
     * Job 106 from its receiver: for a screen listening to the manager, a connectivity broadcast re-checks the
     * accounts; offline none is reachable, back online the account is pinged again.
     */
    @Test
    public void connectivityChangeRechecksForListeningScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Service service = new ActivityHelper(activity, false, false).login("carol@example.com", "carol-pass", null).blockingGet();
        ServiceReachabilityManager manager = AppComponent2.getInstance().getServiceReachability();
        // The empty subscriber makes the manager have a listener, which the connectivity re-check
        // depends on per the test's description; it is disposed at the end.
        Disposable screen = manager.subscribe(reachable -> { });
        assertTrue(idleUntil(() -> manager.getReachable().contains(service)));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current active network is kept so it can be put back for the online half of the
        // test.
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);

        // A null active network makes the device look offline. The broadcast's receiver runs on
        // the main looper, which is why idleUntil is used here rather than waitFor.
        network.setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(idleUntil(() -> !manager.getReachable().contains(service)));
        assertFalse(manager.isReachableNow());

        // Restoring the saved network and broadcasting again must make the account reachable
        // again.
        network.setActiveNetworkInfo(connected);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(idleUntil(() -> manager.getReachable().contains(service)));
        screen.dispose();
    }

    /**
     * Polls any condition for up to 200 rounds of 50 ms. Each round idles the main looper first,
     * so posted broadcasts and callbacks run before the next check. The final evaluation is the
     * result, so a condition that turns true on the last idle still counts.
     */
    private static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
