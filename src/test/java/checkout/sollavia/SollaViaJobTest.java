/*
 * Drives the confirmation view model against a test backend: setUp starts the server, a user logs
 * in, then the model is given a purchase order id and confirmPayment runs. The test waits for the
 * model's state to be set and checks it is a Success holding false rather than a Failure.
 */
package checkout.sollavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di2.ApplicationBootstrap;
import app.service.Resource;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 88 (3-D Secure confirmation): after the bank page, the view model asks v1/purchase/pending-order/{id} for the
 * order's outcome; no payment was made, so the order is reported not confirmed (Success(false)), not an error.
 */
@RunWith(RobolectricTestRunner.class)
public class SollaViaJobTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which tearDown stops.
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unpaidOrderIsNotConfirmed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // blockingGet makes the login finish before the view model is taken from the graph and
        // run.
        new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        SollaViaViewModel model = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).sollaViaViewModel.get();
        model.isPurchase = true;
        model.orderId = "ORD-1";
        model.confirmPayment();
        // The state starts null; polling until it is set keeps the assertions from reading it too
        // early.
        idleUntil(() -> model.state.getValue() != null);

        // The state's text is the assertion message, so any other kind of result shows in the
        // report.
        assertTrue(String.valueOf(model.state.getValue()), model.state.getValue() instanceof Resource.Success);
        assertEquals(Boolean.FALSE, model.state.getValue().getValue());
    }
}
