/*
 * One test grants Alice a premium.monthly subscription on the server, starts Main and signs her
 * in. It then taps More and My subscriptions. The settings screen is found on the child router of
 * the More controller on top of Main's router. After hasPlans is forced on, a recursive view
 * search finds the shown Manage action. The plans dialog it opens is awaited until its plan items
 * load. The titles are then compared in order.
 */
package accountsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SubscriptionPlansView;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.freetrial.MoreController;
import backend.BackendServer;
import helpers.ActivityHelper;
import helpers.SignInJobTest;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 86 (subscription plans list), in a build with plans (has_plans): More > My subscriptions, the plan's "Manage"
 * opens the plans dialog without a list; it loads the plans on offer for the account (get-subscriptions) and shows
 * one row per plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionPlansJobTest {
    private BackendServer server;
    /**
     * Null until Main is built, so tearDown skips the activity teardown when the test failed
     * before that point.
     */
    private ActivityController<Main> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void plansOnOfferAreListed() throws Exception {
        server = AppUnderTest.start();
        // The grant comes before Main starts and before the sign-in, so the account already has
        // the plan whose Manage action the screen offers.
        server.grantSubscription("alice@example.com", "premium.monthly", 30);
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        new ActivityHelper(main, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        AppUnderTest.tap(main.findViewById(R.id.button_subscriptions));
        Router router = main.getRouter();
        // The subscriptions screen is not pushed on Main's router. It goes on the child router of
        // the More controller, which is the last, newest entry of Main's back stack.
        Router child = MoreController.requireChildRouter((MoreController) router.getBackstack().get(router.getBackstackSize() - 1).controller());
        SettingsFragment screen = (SettingsFragment) child.getBackstack().get(child.getBackstackSize() - 1).controller();
        // has_plans is read from the build's resources; this build has none: the screen's settings get it.
        screen.getAppConfig().getOemBuildParams().hasPlans = true;
        // A one-element array lets the lambda store the found view, since a lambda can only
        // capture effectively final locals.
        View[] manage = new View[1];
        // A height above zero is also required, so the action is laid out before it is tapped.
        idleUntil(() -> (manage[0] = action(screen.getView(), main.getString(R.string.subscription_manage))) != null && manage[0].getHeight() > 0);

        AppUnderTest.tap(manage[0]);
        SubscriptionPlansController plans = (SubscriptionPlansController) SignInJobTest.awaitDialog(main, SubscriptionPlansController.class);
        // planItems stays null until the plans arrive, so both null and empty keep the wait going.
        idleUntil(() -> plans.plansView.planItems != null && !plans.plansView.planItems.isEmpty());
        List<String> titles = new ArrayList<>();
        for (SubscriptionPlansView.PlanItem item : plans.plansView.planItems) {
            titles.add(item.plan.title);
            assertTrue(Screen.text(plans.getView(), item.plan.title) != null);
        }
        // List equality checks order and count: exactly these two plans, monthly first.
        assertEquals(List.of("Premium Monthly", "Premium Yearly"), titles);
    }

    /** The shown settings action of that name under the view, or null. */
    private static View action(View view, String name) {
        // contentEquals compares the name's CharSequence, whatever its span type. isShown rules
        // out actions that are hidden themselves or sit under a hidden ancestor.
        if (view instanceof SettingsActionView && view.isShown() && name.contentEquals(((SettingsActionView) view).getName().getText())) {
            return view;
        }
        // Depth-first over children in index order; the first match ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = action(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        // Null means no match yet, which keeps idleUntil polling.
        return null;
    }
}
