/*
 * Opens the payment options dialog over Main for a paid issue, completes a store purchase from the
 * test, and checks the refusal that follows. The offer is fetched through the issue repository
 * with the signed-in service and handed to the paywall as an argument. The dialog's
 * PaymentViewModel is then looked up in its content controller's view model store, so the test
 * drives the same billing client the dialog listens to. Results are read from the dialog router's
 * back stack, the billing client's owned purchases and the library repository.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.newsfeed.DialogHostController;
import app.purchase.PaymentOptionsController;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 85 (premium / issue confirmation): the confirmation follows a completed order only. A store purchase of the
 * single issue, completed by the test through the billing stand-in, reaches the open payment options dialog, which
 * orders the issue with it; the order checks the account first and finds no active subscription, so the user is
 * told so and the order ends unpaid: no confirmation, the purchase is not consumed, the issue stays out of the library.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumConfirmationJobTest {
    private BackendServer server;

    /**
     * Each test gets its own backend, started here and stopped in tearDown.
     */
    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refusedStorePurchaseGetsNoConfirmation() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        Date date = null;
        // Scans the whole catalog; the last entry with cid 1002 sets the issue date, which stays
        // null if none matches.
        for (CatalogItem c : AppUnderTest.loadedCatalog(service).getCatalogItems()) if ("1002".equals(c.cid)) date = c.issueDate;
        // This response is the offer the paywall is built from, so it must be fetched with the
        // same service the test signed in.
        GetIssuesResponse offer = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1002", date, false, service, null, false).blockingGet();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The start ends at its consent step: its dialog comes before the one asserted here.
        idleUntil(() -> main.getRouter().hasRootController()
                && main.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.GDPR);
        Router dialogs = main.getDialogRouter();
        Bundle args = new Bundle();
        args.putParcelable(PaymentOptionsController.ARG_GET_ISSUES_RESULT, offer);
        // The paywall lands on the dialog router wrapped in a DialogHostController, which is read
        // back as the topmost entry right after the push.
        AppComponent2.getInstance().getNavigationController().showPaywall(dialogs, args);
        DialogHostController host = (DialogHostController) dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller();
        // Using the content controller's store with the app's factory makes ViewModelProvider
        // return the instance held in that store, the one the dialog uses.
        PaymentViewModel payment = new ViewModelProvider(host.getContentController().getViewModelStore(),
                ((app.di2.AppComponent) ApplicationBootstrap.instance.component).viewModelFactory.get()).get(PaymentViewModel.class);
        BillingClient store = payment.billingService.billingClient;
        // The purchase is fed in only once the billing client reports itself ready.
        idleUntil(store::isReady);

        // The JSON describes an unacknowledged purchase of the single-issue product, with its own
        // token.
        store.completePurchaseForTest("inapp", new Purchase("{\"productId\":\"issue.single\",\"purchaseToken\":\"pay-85\","
                + "\"purchaseTime\":1,\"acknowledged\":false}", "signature"));
        // Compared against the app's resource string, so the check follows the app's own wording.
        String inactive = main.getString(R.string.dlg_inactive_subscription);
        // Waits for the latest dialog to be a showing AlertDialog with that message;
        // String.valueOf turns a null message into text rather than throwing.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && inactive.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dismisses the status dialog, then drains the looper so anything it triggers runs before
        // the checks.
        status.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Entries may be host wrappers or bare controllers, so each is unwrapped to what it shows
        // before testing for the confirmation.
        for (RouterTransaction t : dialogs.getBackstack()) {
            Object shown = t.controller() instanceof DialogHostController ? ((DialogHostController) t.controller()).getContentController() : t.controller();
            assertFalse(shown instanceof PremiumConfirmationFragment);
        }
        List<Purchase> owned = new ArrayList<>();
        // The callback is delivered on the main looper, so the list is filled only after idling;
        // exactly one owned purchase means it was not consumed.
        store.queryPurchasesAsync("inapp", (result, purchases) -> owned.addAll(purchases));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, owned.size());
        // A null item for this cid and date means the issue was not added to the library.
        assertNull(AppComponent2.getInstance().getMyLibraryRepository().getItem("1002", date));
    }
}
