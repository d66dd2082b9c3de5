/*
 * Robolectric tests that start a local backend, launch Main and open More > My subscriptions, then
 * check the subscriptions screen in three cases: a signed-in account with a granted plan, the
 * device account, and a server stopped before the screen reads its data. The fields server,
 * activity and main are set in each test, either directly or through signIn. openSubscriptions
 * needs activity to be set first, and tearDown uses both main and server. openSubscriptions
 * returns only after the screen's view model has reached Success or Failure, so the assertions
 * that follow never see a pending state.
 */
package accountsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toolbar;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.view.LoadingStatusView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;

import app.authorization.AuthorizationController;
import app.freetrial.MoreController;
import app.hub.HomeController;
import app.hub2.HubViewModel;
import app.registration.ServiceViewModel;
import app.service.Resource;
import backend.BackendServer;
import helpers.ActivityHelper;
import helpers.SignInJobTest;
import testing.AppUnderTest;
import testing.Screen;

/** Job 27: "My subscriptions" in the More tab shows the signed-in account's subscription state from the server. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionSettingsJobTest {
    /**
     * Started anew in each test and stopped in tearDown.
     */
    private BackendServer server;
    private Activity activity;
    private ActivityController<Main> main;

    /**
     * Runs the activity's lifecycle down to destroy before stopping the server, so Main is gone
     * before its backend disappears.
     */
    @After
    public void tearDown() {
        main.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void subscriptionsScreenShowsAccountState() throws Exception {
        // The returned Service is the signed-in account, which is compared below with the view
        // model's current service.
        Service service = signIn();
        SettingsFragment screen = openSubscriptions();
        ServiceViewModel model = screen.getViewModel();
        assertEquals(service.getName(), model.currentService.getName());
        assertTrue(model.compositeState.getValue() instanceof Resource.Success);
        ViewGroup list = screen.getView().findViewById(R.id.subscription_list_layout);
        // Success of compositeState does not mean the list is drawn yet. This waits until the
        // first plan group exists and its first row has non-empty name text, because reading child
        // 0 earlier would fail on the index or give empty text.
        idleUntil(() -> list.getChildCount() > 0 && ((SettingsPropertyView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getName().getText().length() > 0);
        ViewGroup plan = (ViewGroup) list.getChildAt(0);
        // The first row of a plan group is its property view, holding the plan's display name for
        // the SKU granted in signIn. The group's last child is the manage action.
        assertEquals("Premium Monthly", ((SettingsPropertyView) plan.getChildAt(0)).getName().getText().toString());
        assertEquals(activity.getString(R.string.subscription_manage),
                ((SettingsActionView) plan.getChildAt(plan.getChildCount() - 1)).getName().getText().toString());
    }

    /** Job 27: once the account's subscriptions are read, their data container is shown, not hidden. */
    @Test
    public void loadedSubscriptionsShowTheirDataContainer() throws Exception {
        signIn();
        SettingsFragment screen = openSubscriptions();
        assertTrue(screen.getViewModel().compositeState.getValue() instanceof Resource.Success);
        // After a Success state the data container must be VISIBLE, not hidden or gone.
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.data_container).getVisibility());
    }

    /**
     * Job 27 for the device account: the screen's bar shows its name and a back icon that leads back to More; its
     * sign-in row opens the sign-in form.
     */
    @Test
    public void deviceAccountIsOfferedSignIn() throws Exception {
        // There is no signIn here, so the screen is shown for the device account.
        server = AppUnderTest.start();
        main = AppUnderTest.startMain();
        activity = main.get();
        SettingsFragment screen = openSubscriptions();
        Toolbar bar = screen.getView().findViewById(R.id.toolbar);
        assertNotNull(Screen.text(bar, activity.getString(R.string.perf_my_subscriptions)));
        // The back icon is the word Back, wider than high.
        assertTrue(bar.getNavigationIcon().getIntrinsicWidth() > bar.getNavigationIcon().getIntrinsicHeight());
        // navigationButton finds the ImageButton that carries the bar's navigation icon, so the
        // tap goes through the real button.
        AppUnderTest.tap(navigationButton(bar));
        // Going back succeeded once More's subscriptions button is shown again.
        idleUntil(() -> activity.findViewById(R.id.button_subscriptions).isShown());

        // The earlier screen was popped by going back, so a new one is opened to test its sign-in
        // row.
        screen = openSubscriptions();
        SettingsActionView signIn = screen.getView().findViewById(R.id.sign_in_action_view);
        assertTrue(screen.getView().findViewById(R.id.sign_in_block).isShown());
        assertEquals(activity.getString(R.string.sign_in), signIn.getName().getText().toString());
        AppUnderTest.tap(signIn);
        // Tapping the sign-in row must bring up the authorization dialog on Main.
        SignInJobTest.awaitDialog((Main) activity, AuthorizationController.class);
    }

    /**
     * Job 27, error path: with the server gone before the device account's subscriptions were read, the screen shows the
     * connection error with its Retry button.
     */
    @Test
    public void subscriptionsScreenShowsErrorWhenServerGone() throws Exception {
        server = AppUnderTest.start();
        main = AppUnderTest.startMain();
        activity = main.get();
        // Home has its collections, and the start its loads, before the server goes.
        HubViewModel home = (HubViewModel) ((HomeController) ((Main) activity).getRouter().getBackstack().get(0).controller()).model;
        // The home controller is the first entry on Main's back stack. Waiting for its collections
        // to load means home's own requests finish while the server is still up, and only the
        // subscriptions request meets a stopped server.
        idleUntil(() -> home.feedController != null && home.feedController.collectionsLiveData.getValue() instanceof Resource.Success);
        Screen.settle();
        // The server stops after Main has loaded and before the subscriptions screen opens, so its
        // read can only end in Failure.
        server.stop();
        SettingsFragment screen = openSubscriptions();
        assertTrue(screen.getViewModel().compositeState.getValue() instanceof Resource.Failure);
        LoadingStatusView status = screen.getView().findViewById(R.id.data_status_view);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The failure is shown through the status view as the connection-error text, and its Retry
        // button is visible.
        assertEquals(activity.getString(R.string.error_connection), status.getText().getText().toString());
        assertEquals(View.VISIBLE, status.getButton().getVisibility());
    }

    /**
     * The subscription is granted on the server before Main starts, and login blocks until the
     * account's Service is returned.
     */
    private Service signIn() throws Exception {
        server = AppUnderTest.start();
        server.grantSubscription("alice@example.com", "premium.monthly", 30);
        main = AppUnderTest.startMain();
        activity = main.get();
        return new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
    }

    /** The bar's navigation icon, as the bar lays it out. */
    private static View navigationButton(Toolbar bar) {
        // Checks children by identity against the bar's navigation drawable. It returns null when
        // no child matches.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton && ((ImageButton) bar.getChildAt(i)).getDrawable() == bar.getNavigationIcon()) {
                return bar.getChildAt(i);
            }
        }
        return null;
    }

    /** More > My subscriptions, touched where they are, once its view model has an answer. */
    private SettingsFragment openSubscriptions() throws Exception {
        // Taps the More tab and then its subscriptions button, in that order, because the button
        // is inside More.
        AppUnderTest.tap(activity.findViewById(R.id.tab_more));
        AppUnderTest.tap(activity.findViewById(R.id.button_subscriptions));
        Router router = ((Main) activity).getRouter();
        // The top of Main's router is taken to be the MoreController, and the screen is the top
        // entry of its child router.
        Router child = MoreController.requireChildRouter((MoreController) router.getBackstack().get(router.getBackstackSize() - 1).controller());
        SettingsFragment screen = (SettingsFragment) child.getBackstack().get(child.getBackstack().size() - 1).controller();
        // The screen must be on display, not just attached.
        assertTrue(screen.getView().isShown());
        ServiceViewModel model = screen.getViewModel();
        // This accepts either end state, so the error-path test can use the same helper.
        idleUntil(() -> model.compositeState.getValue() instanceof Resource.Success || model.compositeState.getValue() instanceof Resource.Failure);
        return screen;
    }
}
