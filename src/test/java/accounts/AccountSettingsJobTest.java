package accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static testing.AppUnderTest.idleUntil;

import android.view.View;
import android.widget.CompoundButton;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;
import com.evsanor.pressreader.android.view.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.authorization.EmailConsentDialog;
import app.di.AppComponent2;
import app.freetrial.MoreController;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import helpers.ActivityHelper;
import helpers.SignInJobTest;
import testing.AppUnderTest;

/**
 * Jobs 16-18: the signed-in account's forms as a user reaches them from Main's start: the e-mail consent after a
 * sign-in on More's form, personal info and password from More > My account; against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobTest {
    private BackendServer server;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        controller = AppUnderTest.startMain();
        main = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Job 16: after a relaunch (whose start reloads the profile) the change-password form asks for the current
     * password and saves the new one (the next sign-in takes it); a wrong current one shows the server's refusal, and a
     * too weak new one its refusal under the new password.
     */
    @Test
    public void changePasswordSavesOrShowsRefusal() throws Exception {
        AppUnderTest.tap(signInOnForm().getView().findViewById(R.id.btn_yes));
        relaunch();
        ChangePasswordView form = ((ChangePasswordFragment) openFromAccountPage(R.id.button_change_password, ChangePasswordFragment.class)).changePasswordView;
        // Laid out as the code reads it: the title beside the close button, no e-mail field for an account that has one.
        assertTrue(form.findViewById(R.id.dialog_title).getWidth() > 0 && !form.newEmailLayout.isShown());

        form.currentPasswordLayout.getEditText().setText("wrong-pass");
        form.newPasswordLayout.getEditText().setText("new-secret");
        form.confirmPasswordLayout.getEditText().setText("new-secret");
        AppUnderTest.tap(form.confirmButton);
        idleUntil(() -> form.currentPasswordLayout.getError() != null && form.confirmButton.isEnabled());

        // A new password the server finds too weak: its refusal under New password, none under the current one.
        form.currentPasswordLayout.getEditText().setText("alice-pass");
        form.newPasswordLayout.getEditText().setText("abc");
        form.confirmPasswordLayout.getEditText().setText("abc");
        AppUnderTest.tap(form.confirmButton);
        idleUntil(() -> form.newPasswordLayout.getError() != null && form.confirmButton.isEnabled());
        assertNull(form.currentPasswordLayout.getError());

        form.newPasswordLayout.getEditText().setText("new-secret");
        form.confirmPasswordLayout.getEditText().setText("new-secret");
        AppUnderTest.tap(form.confirmButton);
        idleUntil(() -> !(SignInJobTest.top(main.dialogRouter) instanceof DialogHostController));
        ActivityHelper helper = new ActivityHelper(main, false, false);
        assertNotNull(helper.login("alice@example.com", "new-secret", null).blockingGet());
        try {
            helper.login("alice@example.com", "alice-pass", null).blockingGet();
            fail("the old password must be refused");
        } catch (RuntimeException expected) {
        }
    }

    /**
     * Job 17: for an account signed in on More's form, with both e-mail alerts on, the personal-info form refuses an
     * e-mail another account holds, then saves a free one and leaves the alerts on; an alert switched off is saved.
     */
    @Test
    public void editPersonalInfoSavesEmailAndAlerts() throws Exception {
        AppUnderTest.tap(signInOnForm().getView().findViewById(R.id.btn_yes));
        Service service = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        EditPersonalInfoView form = (EditPersonalInfoView) openFromAccountPage(R.id.button_personal_info, EditPersonalInfoFragment.class).getView();

        form.emailLayout.getEditText().setText("bob@example.com");
        AppUnderTest.tap(form.saveButton);
        idleUntil(() -> form.errorView.getVisibility() == View.VISIBLE && form.saveButton.isEnabled());

        form.emailLayout.getEditText().setText("alice.new@example.com");
        AppUnderTest.tap(form.saveButton);
        idleUntil(() -> !(SignInJobTest.top(main.dialogRouter) instanceof DialogHostController));
        UserInfo saved = app.api.AccountApi.getProfile(service).blockingGet();
        assertEquals("alice.new@example.com", saved.email);
        assertEquals(Boolean.TRUE, saved.newsAlert);
        assertEquals(Boolean.TRUE, saved.invoiceAlert);

        EditPersonalInfoView again = (EditPersonalInfoView) openFromAccountPage(R.id.button_personal_info, EditPersonalInfoFragment.class).getView();
        AppUnderTest.tap(again.newsAlertSwitch);
        AppUnderTest.tap(again.saveButton);
        idleUntil(() -> !(SignInJobTest.top(main.dialogRouter) instanceof DialogHostController));
        saved = app.api.AccountApi.getProfile(service).blockingGet();
        assertEquals(Boolean.FALSE, saved.newsAlert);
        assertEquals(Boolean.TRUE, saved.invoiceAlert);
    }

    /** Job 18: after a sign-in the consent asks; each switch stores its own setting; with the server gone the switch turns back. */
    @Test
    public void emailConsentSwitchesStoreTheirOwnSetting() throws Exception {
        EmailConsentDialog dialog = signInOnForm();
        Service service = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        CompoundButton news = dialog.getView().findViewById(R.id.email_consent_news_switch);
        CompoundButton promo = dialog.getView().findViewById(R.id.email_consent_offers_and_promo_switch);

        AppUnderTest.tap(news);
        idleUntil(() -> Boolean.TRUE.equals(app.api.AccountApi.getProfile(service).blockingGet().newsAlert));
        assertEquals(Boolean.FALSE, app.api.AccountApi.getProfile(service).blockingGet().invoiceAlert);
        AppUnderTest.tap(promo);
        idleUntil(() -> Boolean.TRUE.equals(app.api.AccountApi.getProfile(service).blockingGet().invoiceAlert));

        server.stop();
        server = null;
        AppUnderTest.tap(news);
        idleUntil(news::isChecked);
        assertEquals(true, dialog.newsConsent);
    }

    /** Main closed and started again on the signed-in account; returns once its start has reloaded the profile. */
    private void relaunch() throws Exception {
        idleUntil(() -> !(SignInJobTest.top(main.dialogRouter) instanceof DialogHostController));
        Service service = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        UserInfo signedIn = service.userInfo;
        controller.pause().stop().destroy();
        AppUnderTest.loadedCatalog(service);
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        idleUntil(() -> service.userInfo != signedIn && main.getRouter().hasRootController()
                && main.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.Closed);
    }

    /** Alice signed in on More's sign-in form; the e-mail consent that follows. */
    private EmailConsentDialog signInOnForm() throws Exception {
        SignInJobTest.submit(SignInJobTest.openSignIn(main), "alice@example.com", "alice-pass");
        return (EmailConsentDialog) SignInJobTest.awaitDialog(main, EmailConsentDialog.class);
    }

    /** More > My account, then the account page's entry; the form it opens on the dialog router. */
    private com.bluelinelabs.conductor.Controller openFromAccountPage(int entry, Class<?> form) throws Exception {
        idleUntil(() -> !(SignInJobTest.top(main.dialogRouter) instanceof DialogHostController));
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        Router router = main.getRouter();
        idleUntil(() -> SignInJobTest.top(router) instanceof MoreController && main.findViewById(R.id.button_account).isShown());
        AppUnderTest.tap(main.findViewById(R.id.button_account));
        idleUntil(() -> main.findViewById(entry) != null && main.findViewById(entry).isShown());
        AppUnderTest.tap(main.findViewById(entry));
        return SignInJobTest.awaitDialog(main, form);
    }
}
