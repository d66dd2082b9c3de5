package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.ui.BundlePaymentResultFragment;
import app.auth.AuthDialogController;
import app.di2.ApplicationBootstrap;
import app.publications.LocalStoreHubFragment;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 93 (trial eligibility and offer): the graph's TrialEligibilityRepository asks subscriptions/trial/eligibility
 * and keeps the answer on the service. A registered account without a subscription is offered the trial; an
 * anonymous device account is not; a failed request turns into "not eligible". The trial link, as an Intent to Main
 * after a sign-in, opens the hub, which pushes the offer once the answer is in; the offer stays there. Catalog asks
 * no unpaid, trial or paid account to update its payment details, and a lapsed one once.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialEligibilityJobTest {
    private BackendServer server;
    private Activity activity;
    private TrialEligibilityRepository repository;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        activity = Robolectric.buildActivity(Activity.class).create().get();
        repository = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).trialEligibilityRepository.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registeredAccountIsOfferedTheTrial() {
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        TrialEligibilityResponse offer = repository.getTrialEligibilityFor(service).timeout(20, TimeUnit.SECONDS).blockingGet();
        assertTrue(offer.eligible);
        assertSame(offer, service.trialEligibility);
    }

    @Test
    public void deviceAccountAndFailedRequestAreNotEligible() {
        Service service = new AuthDialogController(activity, false, true).registerDevice().blockingGet();
        assertFalse(repository.getTrialEligibilityFor(service).timeout(20, TimeUnit.SECONDS).blockingGet().eligible);
        server.stop();
        assertFalse(repository.getTrialEligibilityFor(service).timeout(20, TimeUnit.SECONDS).blockingGet().eligible);
    }

    @Test
    public void trialLinkKeepsTheOfferOnTheHub() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            offerStays(controller, "dave@example.com", "dave-pass");
            server.grantSubscription("erin@example.com", "premium.monthly", 30);
            offerStays(controller, "erin@example.com", "erin-pass");
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void catalogAsksOnlyALapsedAccountToUpdateItsPayment() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            server.grantTrial("alice@example.com", "premium.monthly", 6);
            server.grantSubscription("erin@example.com", "premium.monthly", 30);
            // The start's device account is unpaid; a trial, a paid and a lapsed account then sign in over Catalog opened again.
            openCatalog(main);
            assertEquals(0, paymentAlerts(main).size());
            for (String user : new String[]{"alice", "erin", "frank"}) {
                AppUnderTest.tap(main.findViewById(R.id.tab_home));
                openCatalog(main);
                new ActivityHelper(main, false, false).login(user + "@example.com", user + "-pass", null).blockingGet();
                Screen.settle();
                assertEquals(user.equals("frank") ? 1 : 0, paymentAlerts(main).size());
            }
            AppUnderTest.tap(Screen.text(paymentAlerts(main).get(0).getWindow().getDecorView(), "Dismiss"));
            AppUnderTest.tap(main.findViewById(R.id.tab_home));
            openCatalog(main);
            assertEquals(0, paymentAlerts(main).size());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static void openCatalog(Main main) throws Exception {
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        AppUnderTest.idleUntil(() -> Screen.top(main.getRouter()) instanceof LocalStoreHubFragment
                && Screen.text(main.getWindow().getDecorView(), "The Harbour Times") != null);
        Screen.settle();
    }

    /** The dialogs showing the payment alert's message. */
    private static List<Dialog> paymentAlerts(Main main) {
        String message = main.getString(R.string.problem_with_subscription_payment_need_to_update_payment_details);
        List<Dialog> alerts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screen.text(dialog.getWindow().getDecorView(), message) != null) alerts.add(dialog);
        }
        return alerts;
    }

    private static void offerStays(ActivityController<Main> controller, String user, String password) throws Exception {
        Main main = controller.get();
        Router router = main.getRouter();
        AppUnderTest.loadedCatalog(new ActivityHelper(main, false, false).login(user, password, null).blockingGet());
        Controller before = Screen.top(router);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pressreader://open/fensator-details")));
        AppUnderTest.idleUntil(() -> Screen.top(router) != before && Screen.top(router) instanceof LocalStoreHubFragment
                && Screen.top(router).getView() != null
                && ((LocalStoreHubFragment) Screen.top(router)).stackRouter.getBackstackSize() > 1);
        // The catalog's Idle has come and gone: the offer is still on the hub's stack, on screen.
        Router hub = ((LocalStoreHubFragment) Screen.top(router)).stackRouter;
        Screen.settle();
        assertTrue(Screen.top(hub) instanceof BundlePaymentResultFragment);
        assertTrue(Screen.top(hub).getView().isShown());
    }
}
