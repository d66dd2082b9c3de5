package accountsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.di.AppComponent2;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 87 (billing info / credit card): the billing form the navigator opens (as the account's credit-card row does),
 * its fields under their labels and its title beside Done, sends a well-formed card as update-credit-card and shows
 * the refusal as an error; a number of no known card type is marked on its field and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingInfoJobTest {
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
    public void cardUpdateIsRefusedByTheServerAndShownAsAnError() throws Exception {
        BillingInfoFragment form = openForm();
        fill(form, R.id.payment_credit_card_holder, "Alice Example");
        fill(form, R.id.payment_credit_card_number, "4111-1111-1111-1111");
        fill(form, R.id.payment_credit_cvv, "123");
        fill(form, R.id.payment_credit_card_street, "1 Main Street");
        fill(form, R.id.payment_credit_card_city, "Springfield");
        fill(form, R.id.payment_credit_card_state, "IL");
        fill(form, R.id.payment_credit_card_zip, "62701");
        // Each field reads with what it asks for, as the card number does.
        View number = form.billingInfoView.findViewById(R.id.payment_credit_card_number);
        assertTrue(Screen.text(number, form.getActivity().getString(R.string.billing_card_number)).getWidth() > 0);
        // The bar holds its title beside Done, which a finger sends with.
        assertTrue(form.getView().findViewById(R.id.dialog_title).getWidth() > 0);
        AppUnderTest.tap(form.getView().findViewById(R.id.dialog_confirm));

        // update-credit-card is sent; the server takes no card update, so the form shows the error and stays open.
        String refused = form.getActivity().getString(R.string.error_unexpected_error);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && refused.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        assertEquals(1, form.viewModel.subscriptions.size());
        assertTrue(form.isAttached());
    }

    @Test
    public void unknownCardNumberIsMarkedAndNotSent() throws Exception {
        BillingInfoFragment form = openForm();
        TextView number = fill(form, R.id.payment_credit_card_number, "1234-5678");
        form.getView().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(form.getActivity().getString(R.string.error_credit_card_number_not_match), String.valueOf(number.getError()));
        assertEquals(0, form.viewModel.subscriptions.size());
    }

    private static BillingInfoFragment openForm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        // As the account's credit-card row opens it.
        AppComponent2.getInstance().getNavigationController().openBillingController(router, null, service, -1);
        shadowOf(Looper.getMainLooper()).idle();
        return (BillingInfoFragment) ((DialogHostController) router.getBackstack().get(0).controller()).getContentController();
    }

    private static TextView fill(BillingInfoFragment form, int id, String text) {
        TextView field = ((LabeledEditTextLayout) form.billingInfoView.findViewById(id)).getTextView();
        field.setText(text);
        return field;
    }
}
