package accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/** Jobs 16-18: the signed-in account's settings screens as the controller factory builds them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobTest {
    private BackendServer server;
    private ActivityHelper helper;
    private Router router;
    private Service service;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        router = Conductor.attachRouter(activity, container, null);
        helper = new ActivityHelper(activity, false, false);
        service = helper.login("alice@example.com", "alice-pass", null).blockingGet();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Job 16: the change-password form saves the new password (the next sign-in takes it); a wrong current one shows the server's refusal. */
    @Test
    public void changePasswordSavesOrShowsRefusal() throws Exception {
        UserInfo info = new UserInfo("Alice", "Archer", "alice@example.com", null, null, null);
        info.password = "alice-pass";
        Bundle args = new Bundle();
        args.putParcelable("preferred_service", service);
        args.putParcelable("user_info", info);
        ChangePasswordFragment screen = (ChangePasswordFragment) AppComponent2.getInstance().getNavigationController()
                .viewControllerFactory.createLogoutRequest(args);
        router.pushController(RouterTransaction.with(screen));
        ChangePasswordView form = screen.changePasswordView;

        form.currentPasswordLayout.getEditText().setText("wrong-pass");
        form.newPasswordLayout.getEditText().setText("new-secret");
        form.confirmPasswordLayout.getEditText().setText("new-secret");
        form.confirmButton.performClick();
        idleUntil(() -> form.currentPasswordLayout.getError() != null && form.confirmButton.isEnabled());

        form.currentPasswordLayout.getEditText().setText("alice-pass");
        form.confirmButton.performClick();
        idleUntil(() -> !router.hasRootController());
        assertNotNull(helper.login("alice@example.com", "new-secret", null).blockingGet());
        try {
            helper.login("alice@example.com", "alice-pass", null).blockingGet();
            fail("the old password must be refused");
        } catch (RuntimeException expected) {
        }
    }

    /** Job 17: the personal-info form refuses an e-mail another account holds, then saves a free one and the alert switches. */
    @Test
    public void editPersonalInfoSavesEmailAndAlerts() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("user_info", service.userInfo);
        args.putLong("preferred_service", service.serviceId);
        EditPersonalInfoFragment screen = (EditPersonalInfoFragment) AppComponent2.getInstance().getNavigationController()
                .viewControllerFactory.createSyncRequest(args);
        router.pushController(RouterTransaction.with(screen));
        EditPersonalInfoView form = (EditPersonalInfoView) screen.getView();

        form.emailLayout.getEditText().setText("bob@example.com");
        form.saveButton.performClick();
        idleUntil(() -> form.errorView.getVisibility() == View.VISIBLE && form.saveButton.isEnabled());

        form.emailLayout.getEditText().setText("alice.new@example.com");
        form.newsAlertSwitch.setChecked(true);
        form.saveButton.performClick();
        idleUntil(() -> !router.hasRootController());
        UserInfo saved = app.api.AccountApi.getProfile(service).blockingGet();
        assertEquals("alice.new@example.com", saved.email);
        assertEquals(Boolean.TRUE, saved.newsAlert);
        assertEquals(Boolean.FALSE, saved.invoiceAlert);
    }

    /** Job 18: each consent switch sends both flags; with the server gone the switch turns back. */
    @Test
    public void emailConsentSwitchesSendBothFlags() throws Exception {
        app.authorization.EmailConsentDialog dialog = (app.authorization.EmailConsentDialog) AppComponent2.getInstance()
                .getNavigationController().viewControllerFactory.createController("DESTINATION_SCREEN_HOME");
        router.pushController(RouterTransaction.with(dialog));
        android.widget.Switch news = dialog.getView().findViewById(com.evsanor.lnc.android.R.id.email_consent_news_switch);
        android.widget.Switch promo = dialog.getView().findViewById(com.evsanor.lnc.android.R.id.email_consent_offers_and_promo_switch);

        news.setChecked(true);
        promo.setChecked(true);
        idleUntil(() -> {
            UserInfo saved = app.api.AccountApi.getProfile(service).blockingGet();
            return Boolean.TRUE.equals(saved.newsAlert) && Boolean.TRUE.equals(saved.invoiceAlert);
        });

        server.stop();
        server = null;
        news.setChecked(false);
        idleUntil(news::isChecked);
        assertEquals(true, dialog.newsConsent);
    }
}
