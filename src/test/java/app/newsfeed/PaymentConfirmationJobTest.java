/*
 * Hosts a Conductor router in a bare Activity and logs in through ActivityHelper to obtain a
 * Service. It takes the first plan the subscription repository returns for that service. The
 * service and plan are passed in a Bundle to a PaymentConfirmationFragment, which is pushed and
 * laid out with one looper idle. The test then reads the plan title, the total price and the state
 * of processButton from the fragment's view.
 */
package app.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.Subscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di2.ApplicationBootstrap;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 84 (payment confirmation): the confirmation dialog for a plan on offer shows the plan and its price; without
 * billing information on file the buy button stays disabled, so no purchase can be completed.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmationJobTest {
    /**
     * Started fresh before the test and stopped after it, so it is in place for the login and the
     * subscription lookup.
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

    @Test
    public void planPriceIsShownAndBuyingNeedsBillingInfo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The router is attached to this container, which is given a generated id before use.
        FrameLayout container = new FrameLayout(activity);
        container.setId(android.view.View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        // blockingGet waits for the login to finish; a failed login throws here and fails the
        // test.
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        // The first plan returned for this service; get(0) throws if the list is empty.
        Subscription plan = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).subscriptionRepository.get()
                .getSubscriptions(service, true).blockingGet().get(0);
        Bundle args = new Bundle();
        // The fragment receives the service and the plan under these two keys.
        args.putParcelable("extra_service", service);
        args.putParcelable("selected_subscription", plan);
        PaymentConfirmationFragment dialog = new PaymentConfirmationFragment(args);
        router.pushController(RouterTransaction.with(dialog));
        // One idle runs the push transaction, so the dialog's view exists on the next line.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View view = dialog.getView();

        // The title shown is expected to be the literal name of the server's first plan.
        assertEquals("Premium Monthly", ((TextView) view.findViewById(R.id.payment_issue)).getText().toString());
        assertEquals(plan.price, ((TextView) view.findViewById(R.id.payment_total_price)).getText().toString());
        // The account has no billing information on file, so the buy button must be disabled.
        assertFalse(dialog.processButton.isEnabled());
    }
}
