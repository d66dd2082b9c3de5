/*
 * Drives payment screens over a running Main activity against a local backend that setUp starts
 * and tearDown stops for each test. The first test signs an account in, fetches the offer for
 * catalog item 1002 at its catalog date, and opens the paywall on the dialog router with that
 * offer in its arguments. It then checks the product rows, and that a tap on one leaves no
 * purchase state, keeps the dialog on top and adds nothing to the library. The second test reaches
 * the order screen by touch, signs another account in from the form it offers, and checks that the
 * next OK tap ends in the inactive-subscription dialog. Both tests end by taking the activity
 * through pause, stop and destroy.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.oem.Main;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.account.ui.BundlePaymentResultFragment;
import app.authorization.AuthorizationController;
import app.authorization.EmailConsentDialog;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.freetrial.OemOrderViewController;
import app.newsfeed.DialogHostController;
import app.payment.PaymentViewModel;
import backend.BackendServer;
import helpers.ActivityHelper;
import helpers.SignInJobTest;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 83 (payment options): over Main, the paywall dialog the navigator opens for a paid issue (this build offers no
 * bundles, so the options list of the issue's store products) lists each product of the offer for Google Play. Its
 * payment view model does not allow purchases (as each screen that opens it sets), so the store is not asked for the
 * products' details: no price shows, and a tap on one buys nothing; the issue stays out of the account's library.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsJobTest {
    /**
     * Started anew in setUp, so each test talks to its own started server.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
    }

    @After
    public void tearDown() {
        // JUnit runs After methods whatever a test's outcome, so the server is stopped even when
        // an assertion fails.
        server.stop();
    }

    @Test
    public void paidIssueListsItsStoreProductsAndATapBuysNothing() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        Main main = controller.get();
        // Signs in through the activity helper and blocks until the Service for that account is
        // ready; no third argument is given.
        Service service = new ActivityHelper(main, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        Date date = null;
        // The loop keeps assigning, so date ends as the last match for 1002, and stays null if the
        // catalog has no such item.
        for (CatalogItem c : AppUnderTest.loadedCatalog(service).getCatalogItems()) if ("1002".equals(c.cid)) date = c.issueDate;
        // Blocks on the graph's issue repository for the offer; its iapProducts list sets how many
        // rows the paywall must show.
        GetIssuesResponse offer = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1002", date, false, service, null, false).blockingGet();

        Router dialogs = main.getDialogRouter();
        Bundle args = new Bundle();
        args.putParcelable(PaymentOptionsController.ARG_GET_ISSUES_RESULT, offer);
        // Pushes the paywall onto the dialog router rather than the main router, so it is read
        // back from the top of that router's back stack.
        AppComponent2.getInstance().getNavigationController().showPaywall(dialogs, args);
        // The last back-stack entry is the one just pushed; its controller hosts the options
        // screen as its content controller.
        DialogHostController host = (DialogHostController) dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller();
        BundlePaymentResultFragment options = (BundlePaymentResultFragment) host.getContentController();
        ViewGroup rows = options.getView().findViewById(R.id.products_view);
        // The rows fill in after the dialog is shown, so this waits until there is one row per
        // store product.
        idleUntil(() -> rows.getChildCount() == offer.iapProducts.size());

        // Row i is checked against product i, so row order must follow the order of the offer's
        // products.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(main.getString(R.string.product_buy_with_play), text(rows, i, R.id.product_title));
            assertEquals(offer.iapProducts.get(i).title, text(rows, i, R.id.product_description));
        }
        // Index 2 is the third product, so the offer must hold at least three; with fewer, the row
        // lookup throws.
        assertEquals("Single Issue", text(rows, 2, R.id.product_description));
        assertEquals("", text(rows, 2, R.id.product_price));

        // A row with zero height has no area for the touch to land on, so the tap waits for
        // layout.
        idleUntil(() -> rows.getChildAt(2).getHeight() > 0);
        AppUnderTest.tap(rows.getChildAt(2));
        // Built on the options screen's own ViewModelStore, the provider hands back the instance
        // that screen already holds rather than a new one.
        PaymentViewModel payment = new ViewModelProvider(options.getViewModelStore(),
                ((app.di2.AppComponent) ApplicationBootstrap.instance.component).viewModelFactory.get()).get(PaymentViewModel.class);
        // A null purchase state, the same host still on top and no library entry for 1002 at that
        // date together show the tap started nothing.
        assertNull(payment.purchaseState.getValue());
        assertSame(host, dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller());
        assertNull(AppComponent2.getInstance().getMyLibraryRepository().getItem("1002", date));
        controller.pause().stop().destroy();
    }

    /**
     * Job 83 from Main's order screen: a paid issue's offer to the device account is the sign-in form; once an account
     * signs in there, Order asks for the issue as that account and shows its own answer (an unpaid account's inactive
     * subscription), not the sign-in form again.
     */
    @Test
    public void orderGoesOnForTheAccountSignedInFromItsOffer() throws Exception {
        // Starts Main as the device account, for which the first OK tap is expected to bring up
        // the sign-in form.
        ActivityController<Main> controller = AppUnderTest.startMain();
        Main main = controller.get();
        Router router = main.getRouter();
        View window = main.getWindow().getDecorView();
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        // Settling after the text appears lets layout finish so the card, the text view's
        // grandparent, sits where reveal and tap expect it.
        idleUntil(() -> Screen.text(window, "Morning Ledger") != null);
        Screen.settle();
        View card = (View) Screen.text(window, "Morning Ledger").getParent().getParent();
        Screen.reveal(card);
        AppUnderTest.tap(card);
        // OK only acts once the view model enables it, so the wait covers both the order screen
        // being shown and the button being enabled.
        idleUntil(() -> Screen.shown(router) instanceof OemOrderViewController
                && Boolean.TRUE.equals(((OemOrderViewController) Screen.shown(router)).viewModel.buttonEnabled.getValue()));
        OemOrderViewController order = (OemOrderViewController) Screen.shown(router);
        View ok = order.getView().findViewById(R.id.order_btn_ok);
        Rect seen = new Rect();
        // Waits until OK is wholly on screen, its visible height equal to its full height, so the
        // tap lands inside it.
        idleUntil(() -> ok.getGlobalVisibleRect(seen) && seen.height() == ok.getHeight());
        AppUnderTest.tap(ok);
        // The sign-in form comes up as a dialog host on the main router, not the dialog router,
        // with an AuthorizationController as its content.
        idleUntil(() -> Screen.top(router) instanceof DialogHostController
                && ((DialogHostController) Screen.top(router)).getContentController() instanceof AuthorizationController);
        AuthorizationController form = (AuthorizationController) ((DialogHostController) Screen.top(router)).getContentController();
        idleUntil(() -> form.passwordLayout != null && form.passwordLayout.isShown());
        SignInJobTest.submit(form, "bob@example.com", "bob-pass");
        // The consent dialog follows the sign-in; only after its Yes does the flow come back to
        // the order screen.
        AppUnderTest.tap(SignInJobTest.awaitDialog(main, EmailConsentDialog.class).getView().findViewById(R.id.btn_yes));
        // The same order controller instance must be shown again, not a new one.
        idleUntil(() -> Screen.shown(router) == order);

        // This second OK tap now asks for the issue as the account just signed in.
        AppUnderTest.tap(ok);
        String inactive = main.getString(R.string.dlg_inactive_subscription);
        // The latest dialog must be showing and hold the inactive-subscription text, so an older
        // dialog cannot satisfy the wait.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screen.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), inactive) != null);
        assertSame(order, Screen.shown(router));
        controller.pause().stop().destroy();
    }

    /**
     * Reads one row's text view as a String; a missing row or view id throws rather than returning
     * a value.
     */
    private static String text(ViewGroup rows, int row, int id) {
        return String.valueOf(((TextView) rows.getChildAt(row).findViewById(id)).getText());
    }
}
