package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.os.Bundle;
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

import app.account.ui.BundlePaymentResultFragment;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.newsfeed.DialogHostController;
import app.payment.PaymentViewModel;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 83 (payment options): over Main, the paywall dialog the navigator opens for a paid issue (this build offers no
 * bundles, so the options list of the issue's store products) lists each product of the offer for Google Play. Its
 * payment view model does not allow purchases (as each screen that opens it sets), so the store is not asked for the
 * products' details: no price shows, and a tap on one buys nothing; the issue stays out of the account's library.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsJobTest {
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
    public void paidIssueListsItsStoreProductsAndATapBuysNothing() throws Exception {
        ActivityController<Main> controller = AppUnderTest.startMain();
        Main main = controller.get();
        Service service = new ActivityHelper(main, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        Date date = null;
        for (CatalogItem c : AppUnderTest.loadedCatalog(service).getCatalogItems()) if ("1002".equals(c.cid)) date = c.issueDate;
        GetIssuesResponse offer = ((app.di2.AppComponent) ApplicationBootstrap.instance.component).issueRepository.get()
                .fetchIssues("1002", date, false, service, null, false).blockingGet();

        Router dialogs = main.getDialogRouter();
        Bundle args = new Bundle();
        args.putParcelable(PaymentOptionsController.ARG_GET_ISSUES_RESULT, offer);
        AppComponent2.getInstance().getNavigationController().showPaywall(dialogs, args);
        DialogHostController host = (DialogHostController) dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller();
        BundlePaymentResultFragment options = (BundlePaymentResultFragment) host.getContentController();
        ViewGroup rows = options.getView().findViewById(R.id.products_view);
        idleUntil(() -> rows.getChildCount() == offer.iapProducts.size());

        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(main.getString(R.string.product_buy_with_play), text(rows, i, R.id.product_title));
            assertEquals(offer.iapProducts.get(i).title, text(rows, i, R.id.product_description));
        }
        assertEquals("Single Issue", text(rows, 2, R.id.product_description));
        assertEquals("", text(rows, 2, R.id.product_price));

        idleUntil(() -> rows.getChildAt(2).getHeight() > 0);
        AppUnderTest.tap(rows.getChildAt(2));
        PaymentViewModel payment = new ViewModelProvider(options.getViewModelStore(),
                ((app.di2.AppComponent) ApplicationBootstrap.instance.component).viewModelFactory.get()).get(PaymentViewModel.class);
        assertNull(payment.purchaseState.getValue());
        assertSame(host, dialogs.getBackstack().get(dialogs.getBackstackSize() - 1).controller());
        assertNull(AppComponent2.getInstance().getMyLibraryRepository().getItem("1002", date));
        controller.pause().stop().destroy();
    }

    private static String text(ViewGroup rows, int row, int id) {
        return String.valueOf(((TextView) rows.getChildAt(row).findViewById(id)).getText());
    }
}
