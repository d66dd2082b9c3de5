package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.graphics.Rect;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus;
import com.evsanor.pressreader.android.oem.Main;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import accountsettings.SettingsFragment;
import app.bundles.BundleManager;
import app.bundles2.UserBundleProduct;
import app.di.AppComponent2;
import app.authorization.EmailConsentDialog;
import app.freetrial.MoreController;
import app.newsfeed.DialogHostController;
import app.service.Resource;
import backend.BackendServer;
import helpers.SignInJobTest;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 20 in the build with bundles on (bundles_support is false in this build): after a sign-in, "My subscriptions"
 * lists the account's bundle with its name, titles, plan and price; its cancel action, once confirmed, sends cancel-bundle (ServiceViewModel.subscribeBundle)
 * and the bundle leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BundleCancelJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Activity activity;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** The bundle's block shows the bundle held: its name, its titles, its plan and its price. */
    @Test
    public void bundleBlockShowsTheBundleHeld() throws Exception {
        SettingsFragment screen = openSubscriptionsWithBundle("bob@example.com", "bob-pass", "magazines.bundle");
        ViewGroup block = (ViewGroup) cancelAction(screen).getParent();
        scrollTo(block.getChildAt(0));
        assertEquals("Magazine Bundle", ((SettingsPropertyView) block.getChildAt(0)).getName().getText().toString());
        assertEquals("Sports Weekly, Tech Monthly, Travel Notes, Kinder Entdecken", value(block, R.string.subscription_titles_header));
        assertEquals("Monthly", value(block, R.string.subscription_plan_header));
        assertEquals("$7.99", value(block, R.string.price));
    }

    @Test
    public void confirmedCancelCancelsBundleOnServer() throws Exception {
        SettingsFragment screen = openSubscriptionsWithBundle();
        ServiceViewModel model = screen.getViewModel();
        confirmCancel(screen);
        idleUntil(() -> bundles(model).isEmpty() && !model.loading.getValue());

        // The server keeps the bundle until its end date, now cancelled: a new read of the account's bundles shows it.
        List<UserBundleProduct> held = activeBundles(model.currentService);
        assertEquals(1, held.size());
        assertEquals(BundleStatus.Cancelled, held.get(0).status);
    }

    /** Job 20, error path: a cancel the server refuses offers a retry; the retry fails the same way and nothing is bought. */
    @Test
    public void refusedCancelOffersRetryThatEndsUnpaid() throws Exception {
        SettingsFragment screen = openSubscriptionsWithBundle();
        ServiceViewModel model = screen.getViewModel();
        server.revokeSubscriptions("alice@example.com");
        AlertDialog confirm = confirmCancel(screen);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm && !model.loading.getValue());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_contacting_server), shadowOf(error).getMessage().toString());
        AppUnderTest.tap(error.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != error && !model.loading.getValue());
        assertEquals(activity.getString(R.string.error_contacting_server),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        assertTrue(activeBundles(model.currentService).isEmpty());
    }

    private SettingsFragment openSubscriptionsWithBundle() throws Exception {
        return openSubscriptionsWithBundle("alice@example.com", "alice-pass", "business.bundle");
    }

    private SettingsFragment openSubscriptionsWithBundle(String user, String password, String bundle) throws Exception {
        // The build with bundles on. AppUnderTest sets it on a graph whose createHelpers has run, so the bundle
        // manager such a build makes at start is made here, before Main starts.
        server = AppUnderTest.start(build -> {
            build.setBundlesSupported(true);
            AppComponent2 graph = AppComponent2.getInstance();
            graph.bundleManager = graph.bundleRepository = new BundleManager(graph.appContext);
        });
        server.grantSubscription(user, bundle, 30);
        controller = AppUnderTest.startMain();
        Main main = controller.get();
        activity = main;
        // My subscriptions of the device account (the manager reads its bundles), back, then the sign-in by touch.
        ServiceViewModel device = openSubscriptions(main).getViewModel();
        idleUntil(() -> device.compositeState.getValue() instanceof Resource.Success && !device.loading.getValue());
        assertTrue(bundles(device).isEmpty());
        main.onBackPressed();
        SignInJobTest.submit(SignInJobTest.openSignIn(main), user, password);
        AppUnderTest.tap(SignInJobTest.awaitDialog(main, EmailConsentDialog.class).getView().findViewById(R.id.btn_yes));
        idleUntil(() -> !(SignInJobTest.top(main.dialogRouter) instanceof DialogHostController));

        SettingsFragment screen = openSubscriptions(main);
        ServiceViewModel model = screen.getViewModel();
        idleUntil(() -> !bundles(model).isEmpty() && cancelAction(screen) != null && cancelAction(screen).getHeight() > 0);
        assertEquals(user, model.currentService.fallbackName);
        return screen;
    }

    /** More > My subscriptions, touched where they are. */
    private static SettingsFragment openSubscriptions(Main main) throws InterruptedException {
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof MoreController && main.findViewById(R.id.button_subscriptions).isShown());
        AppUnderTest.tap(main.findViewById(R.id.button_subscriptions));
        Router child = MoreController.requireChildRouter((MoreController) Screen.top(main.getRouter()));
        idleUntil(() -> Screen.top(child) instanceof SettingsFragment);
        return (SettingsFragment) Screen.top(child);
    }

    /** Touches the cancel action and the OK of its confirmation, which it returns. */
    private AlertDialog confirmCancel(SettingsFragment screen) {
        View cancel = cancelAction(screen);
        scrollTo(cancel);
        AppUnderTest.tap(cancel);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.bundle_product_cancel), shadowOf(confirm).getMessage().toString());
        AppUnderTest.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        return confirm;
    }

    private static List<?> bundles(ServiceViewModel model) {
        Resource<ServiceViewModel.CompositeState> state = model.compositeState.getValue();
        return state instanceof Resource.Success && state.getValue().bundleSubscriptions != null
                ? state.getValue().bundleSubscriptions : List.of();
    }

    /** The account's bundles as the server now answers them (get-active-user-bundles, the bundle manager's read). */
    @SuppressWarnings("unchecked")
    private static List<UserBundleProduct> activeBundles(Service service) throws Exception {
        return (List<UserBundleProduct>) new app.api.ActiveBundlesFetcher<>(service).call();
    }

    /** Drags the screen's scrolling list until the view's middle lies inside it. */
    private static void scrollTo(View view) {
        ScrollView list = Screen.ancestor(view, ScrollView.class);
        Rect inList = new Rect();
        for (int step = 0; step < 20; step++) {
            list.getGlobalVisibleRect(inList);
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            int y = xy[1] + view.getHeight() / 2;
            if (y > inList.top && y < inList.bottom) return;
            Screen.drag(list, 0, y < inList.top ? inList.height() / 2 : -inList.height() / 2);
        }
    }

    /** The value of the block's row with this name, scrolled into view. */
    private String value(ViewGroup block, int name) {
        String label = activity.getString(name);
        for (int i = 0; i < block.getChildCount(); i++) {
            View row = block.getChildAt(i);
            if (row instanceof SettingsPropertyView && label.equals(((SettingsPropertyView) row).getName().getText().toString())) {
                scrollTo(row);
                assertTrue(row.isShown());
                return ((SettingsPropertyView) row).getValue().getText().toString();
            }
        }
        return null;
    }

    /** The red "cancel" action of the listed bundle. */
    private View cancelAction(SettingsFragment screen) {
        ViewGroup list = screen.getView().findViewById(R.id.subscription_list_layout);
        String cancel = activity.getString(R.string.subscription_cancel);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup block = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < block.getChildCount(); j++) {
                View row = block.getChildAt(j);
                if (row instanceof SettingsActionView && cancel.equals(((SettingsActionView) row).getName().getText().toString())) {
                    return row;
                }
            }
        }
        return null;
    }
}
