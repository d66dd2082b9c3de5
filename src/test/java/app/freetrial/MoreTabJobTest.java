package app.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import app.nav.ViewNavigator;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/** Job 24: the More tab shows the signed-in account's name with "Sign out"; its sign-out drops the account and offers sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void moreTabShowsAccountAndSignsOut() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();

        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.openControllerClass(router, navigator.viewControllerFactory.getSettingsActivityClass());
        MoreController more = (MoreController) router.getBackstack().get(router.getBackstack().size() - 1).controller();
        View view = more.getView();
        TextView signIn = view.findViewById(R.id.sign_in_button);
        TextView name = view.findViewById(R.id.profile_name);
        idleUntil(() -> activity.getString(R.string.sign_out).contentEquals(signIn.getText()));
        assertEquals("Alice Archer", name.getText().toString());

        signIn.performClick();
        idleUntil(() -> activity.getString(R.string.sing_in).contentEquals(signIn.getText()));
        assertNull(AppComponent2.getInstance().getServiceManager().services.get(service.getName()));
        assertEquals(View.GONE, name.getVisibility());
    }

    /** Job 28: "Customer service" in the More tab opens the support page; its e-mail row starts a mail to the configured address. */
    @Test
    public void customerServiceOpensMailToSupport() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        ViewNavigator navigator = AppComponent2.getInstance().getNavigationController();
        navigator.openControllerClass(router, navigator.viewControllerFactory.getSettingsActivityClass());
        MoreController more = (MoreController) router.getBackstack().get(router.getBackstack().size() - 1).controller();

        more.getView().findViewById(R.id.button_customer_service).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Router child = MoreController.requireChildRouter(more);
        accountsettings.CustomerServiceFragment support = (accountsettings.CustomerServiceFragment)
                child.getBackstack().get(child.getBackstack().size() - 1).controller();
        TextView email = support.getView().findViewById(R.id.customer_service_email);
        String address = AppComponent2.getInstance().getConfig().getSettingsOptions().getPrefFeedbackEmail();
        assertEquals(address, email.getText().toString());
        email.performClick();
        android.content.Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(address, mail.getData().getSchemeSpecificPart());
    }
}
