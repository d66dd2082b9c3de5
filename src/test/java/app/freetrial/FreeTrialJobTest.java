package app.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;
import static testing.AppUnderTest.tap;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.account.ui.BundlePaymentResultFragment;
import app.di2.ApplicationBootstrap;
import app.newsfeed.DialogHostController;
import app.payment.PaymentViewModel;
import app.service.Resource;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 92: an account in a running free trial gets the trial screen when Main checks the account's time-limited
 * access (its server-time step after a sign-in); the screen tells the days left, and its Continue opens the
 * subscription options for the signed-in account. No purchase is allowed there and a trial names no store product,
 * so the load ends without plans to offer: the options show their title, no product and no error, and no sign-in line
 * for the account already signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void runningTrialContinuesToTheAccountsOptions() throws Exception {
        Main main = controller.get();
        Service bob = new ActivityHelper(main, false, false).login("bob@example.com", "bob-pass", null).blockingGet();
        server.grantTrial("bob@example.com", "premium.yearly", 10);
        main.getViewModel().acceptTerms();

        Router router = main.getRouter();
        idleUntil(() -> top(router) instanceof FreeTrialExpiredController);
        View trial = top(router).getView();
        assertEquals(main.getString(R.string.free_trial_complimentary_access_title, 9L),
                ((TextView) trial.findViewById(R.id.free_trial_title)).getText().toString());
        tap(trial.findViewById(R.id.btn_yes));

        idleUntil(() -> top(router) instanceof DialogHostController);
        BundlePaymentResultFragment options = (BundlePaymentResultFragment) ((DialogHostController) top(router)).getContentController();
        PaymentViewModel payment = new ViewModelProvider(options.getViewModelStore(),
                ((app.di2.AppComponent) ApplicationBootstrap.instance.component).viewModelFactory.get()).get(PaymentViewModel.class);
        // The options screen does not allow purchases, so no plan is asked for, and the trial names no store product:
        // the load ends without plans, and nothing is bought.
        idleUntil(() -> payment.issueState.getValue() instanceof Resource.Success);
        Screen.settle();
        assertEquals(bob.getName(), payment.getIssueResponse().service.getName());
        assertTrue(payment.issueState.getValue().getValue().paymentPlans.isEmpty());
        View view = options.getView();
        assertTrue(Screen.text(view, main.getString(R.string.select_product)).isShown());
        assertFalse(view.findViewById(R.id.product_sign_in_container).isShown());
        assertEquals(0, ((ViewGroup) view.findViewById(R.id.products_view)).getChildCount());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error == null || !error.isShowing());
    }

    private static Controller top(Router router) {
        int size = router.getBackstackSize();
        return size > 0 ? router.getBackstack().get(size - 1).controller() : null;
    }
}
