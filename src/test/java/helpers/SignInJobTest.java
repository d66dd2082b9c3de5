package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 11: email/password sign-in through the ActivityHelper the app's navigation creates (LoginSubmitCallback):
 * auth/SignIn on the backend replacement, the account stored in the ServiceRepository and made current.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {
    private BackendServer server;
    private ActivityHelper helper;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        helper = new ActivityHelper(activity, false, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInStoresAccountAndMakesItCurrent() {
        Service service = helper.login("alice@example.com", "alice-pass", null).blockingGet();
        assertEquals("alice@example.com", service.fallbackName);
        assertNotNull(AppComponent2.getInstance().getServiceManager().services.get(service.getName()));
        assertEquals(service, AppComponent2.getInstance().getAuthProvider().getCurrentAccount());
    }

    /** Job 15: the More screen's sign-out (SignOutCallable) drops the signed-in account and leaves another active. */
    @Test
    public void signOutRemovesAccount() throws Exception {
        Service service = helper.login("alice@example.com", "alice-pass", null).blockingGet();
        new app.freetrial.SignOutCallable(null).call();
        assertEquals(null, AppComponent2.getInstance().getServiceManager().services.get(service.getName()));
        Service current = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        if (current != null) {
            assertNotEquals(service.getName(), current.getName());
        }
    }

    /** Job 19: the signed-in account's device list (get-devices) holds the device this sign-in added. */
    @Test
    public void deviceListHoldsSignedInDevice() throws Exception {
        Service service = helper.login("alice@example.com", "alice-pass", "JC phone").blockingGet();
        boolean found = false;
        for (com.evsanor.pressreader.android.devicemanagement.model.AccountDevice device : helper.getDevices()) {
            found |= service.password.equals(device.getActivationNumber());
        }
        org.junit.Assert.assertTrue(found);
    }

    @Test
    public void wrongPasswordLeavesCurrentAccount() {
        Service before = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        try {
            helper.login("alice@example.com", "wrong", null).blockingGet();
            fail("sign-in with a wrong password must fail");
        } catch (RuntimeException expected) {
            // the server's 401 InvalidCredentials
        }
        Service after = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        assertEquals(before, after);
        if (after != null) {
            assertNotEquals("alice@example.com", after.fallbackName);
        }
    }
}
