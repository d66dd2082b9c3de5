package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import accountsettings.BillingInfoFragment;
import app.di.AppComponent2;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 20: the account's registration (billing) details form, opened as the navigator opens it, gets its view model from the
 * graph's view-model factory; a card number of no known kind is refused on the form before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationDetailsJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registrationDetailsFormRefusesUnknownCard() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();

        AppComponent2.getInstance().getNavigationController().openBillingController(router, null, service, -1);
        shadowOf(Looper.getMainLooper()).idle();
        DialogHostController host = (DialogHostController) router.getBackstack().get(router.getBackstack().size() - 1).controller();
        BillingInfoFragment form = (BillingInfoFragment) host.getContentController();
        assertNotNull(form.viewModel);

        LabeledEditTextLayout number = form.getView().findViewById(R.id.payment_credit_card_number);
        number.getTextView().setText("1234-5678");
        form.getView().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.error_credit_card_number_not_match), String.valueOf(number.getTextView().getError()));
        assertEquals(null, form.viewModel.loading.getValue());
    }
}
