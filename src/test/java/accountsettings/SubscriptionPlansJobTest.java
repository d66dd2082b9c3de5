package accountsettings;

import static org.junit.Assert.assertEquals;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 86 (subscription plans list): the plans dialog ViewNavigator.openPlans pushes, opened without a list, loads the
 * plans on offer for the account (get-subscriptions) and shows one row per plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlansJobTest {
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
    public void plansOnOfferAreListed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        Bundle args = new Bundle();
        args.putParcelable("extra_service", service);
        SubscriptionPlansController controller = new SubscriptionPlansController(args);
        controller.onCreateView(LayoutInflater.from(activity), new FrameLayout(activity), null);
        idleUntil(() -> controller.plansView.planItems != null && !controller.plansView.planItems.isEmpty());

        List<String> titles = new ArrayList<>();
        for (SubscriptionPlansView.PlanItem item : controller.plansView.planItems) titles.add(item.plan.title);
        assertEquals(List.of("Premium Monthly", "Premium Yearly"), titles);
    }
}
