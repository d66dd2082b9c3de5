package app.freetrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.graphics.Rect;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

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

import app.di.AppComponent2;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 24: the More tab shows the signed-in account's name with "Sign out"; its sign-out drops the account and offers
 * sign-in, with a device account in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabJobTest {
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
        server.stop();
    }

    @Test
    public void moreTabShowsAccountAndSignsOut() throws Exception {
        Service service = new ActivityHelper(main, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        MoreController more = openMore();
        TextView signIn = more.getView().findViewById(R.id.sign_in_button);
        TextView name = more.getView().findViewById(R.id.profile_name);
        idleUntil(() -> main.getString(R.string.sign_out).contentEquals(signIn.getText()));
        assertEquals("Alice Archer", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());

        AppUnderTest.tap(signIn);
        idleUntil(() -> main.getString(R.string.sing_in).contentEquals(signIn.getText()) && signIn.isShown());
        assertEquals(View.GONE, name.getVisibility());
        // The last account gone, the device is registered again as on a first start, and the Catalog reads its titles.
        Service device = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        assertTrue(device.isDeviceAccount() && !device.password.equals(service.password));
        AppUnderTest.tap(main.findViewById(R.id.tab_local_store));
        idleUntil(() -> Screen.text(main.getWindow().getDecorView(), "Countries") != null);
    }

    /** Job 28: "Customer service" in the More tab opens the support page; its e-mail row starts a mail to the configured address. */
    @Test
    public void customerServiceOpensMailToSupport() throws Exception {
        MoreController more = openMore();
        AppUnderTest.tap(inView(more.getView().findViewById(R.id.button_customer_service)));
        Router child = MoreController.requireChildRouter(more);
        idleUntil(() -> Screen.top(child) instanceof accountsettings.CustomerServiceFragment);
        // More's rows under the page take no touch: My account, where it lies, leaves the page open.
        AppUnderTest.tap(more.getView().findViewById(R.id.button_account));
        assertTrue(Screen.top(child) instanceof accountsettings.CustomerServiceFragment);
        TextView email = Screen.top(child).getView().findViewById(R.id.customer_service_email);
        String address = AppComponent2.getInstance().getConfig().getSettingsOptions().getPrefFeedbackEmail();
        assertEquals(address, email.getText().toString());
        AppUnderTest.tap(email);
        android.content.Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(address, mail.getData().getSchemeSpecificPart());
    }

    /** The view, the More list dragged up by a finger until the view lies wholly inside it. */
    private static View inView(View view) {
        ScrollView list = Screen.ancestor(view, ScrollView.class);
        Rect shown = new Rect();
        for (int step = 0; step < 20 && !(view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight()); step++) {
            Screen.drag(list, 0, -list.getHeight() / 3);
        }
        return view;
    }

    private MoreController openMore() throws InterruptedException {
        AppUnderTest.tap(main.findViewById(R.id.tab_more));
        idleUntil(() -> Screen.top(main.getRouter()) instanceof MoreController);
        return (MoreController) Screen.top(main.getRouter());
    }
}
