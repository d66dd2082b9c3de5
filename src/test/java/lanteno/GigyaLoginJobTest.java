package lanteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.analytics4.JsonMappers;
import com.gigya.socialize.GSObject;
import login.ActivityLoginHelper;
import loginlookup.LoginHelperFactoryLookup;
import app.api.SubscriptionRepository;
import app.di.AppComponent2;
import app.nav.ViewNavigator;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 13 with Gigya on (gigya_enabled is false in this build; a test sets it on the running graph): the sign-in screen
 * the navigator opens is the Gigya screen; its screen-set plugin ends without a user (the SDK stand-in), so the screen
 * closes and the device account stays the current, unregistered one.
 */
@RunWith(RobolectricTestRunner.class)
public class GigyaLoginJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gigyaScreenWithoutUserSignsNobodyIn() throws Exception {
        server = AppUnderTest.start();
        Service device = AppUnderTest.reachableDeviceAccount();
        AppComponent2 graph = AppComponent2.getInstance();
        graph.getConfig().getFeatureFlags().setGigyaEnabled(true);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        Router router = Conductor.attachRouter(activity, container, null);
        ViewNavigator navigator = graph.getNavigationController();
        navigator.openAuthorization(router, null);
        DialogHostController host = (DialogHostController) router.getBackstack().get(router.getBackstack().size() - 1).controller();
        assertTrue(host.getCurrentController() instanceof GigyaLoginController);
        // The screen closes, and its dialog host with it.
        idleUntil(() -> router.getBackstackSize() == 0);

        Service current = graph.getAuthProvider().getCurrentAccount();
        assertEquals(device.getName(), current.getName());
        assertTrue(current.isDeviceAccount());
        // Nothing went to ExternalAuth: the account's profile names no external identity.
        ApiRequest profile = new ApiRequest(current, "user/library/profile");
        profile.forceRefresh = true;
        assertNull(((SubscriptionRepository.ExternalAccount) profile.execute().map(JsonMappers.SETTINGS).blockingGet()).provider);
    }

    /**
     * Job 13 with a Gigya user (the SDK stand-in has no user to give, so the test hands its user record to the
     * exchange the screen's onLogin starts, through the same lookup): ExternalAuth/GetRequestKey, then the signed
     * identity to ExternalAuth/AuthorizeExtAuth; the screen hears success and the account names the Gigya identity.
     */
    @Test
    public void gigyaUserIsJoinedToAccount() throws Exception {
        server = AppUnderTest.start();
        Service device = AppUnderTest.reachableDeviceAccount();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GSObject user = new GSObject();
        user.put("UID", "gigya-uid-1");
        user.put("UIDSignature", "gigya-signature");
        user.put("signatureTimestamp", "1765000000");
        ActivityLoginHelper helper = LoginHelperFactoryLookup.lookup("ServiceLocator.getInstance()").create(activity);
        Boolean[] result = new Boolean[1];
        helper.resultListener = (success, service) -> result[0] = success;
        app.settings2.DeviceIdProvider info = AppComponent2.getInstance().getGeneralInfo();
        helper.login(user.getString("UID"), "", info.getModel(), info.serviceName, user.getString("UID"),
                user.getString("UIDSignature"), user.getString("signatureTimestamp"), user.toJsonString());
        idleUntil(() -> result[0] != null);
        assertTrue(result[0]);

        ApiRequest profile = new ApiRequest(device, "user/library/profile");
        profile.forceRefresh = true;
        assertEquals("gigya", ((SubscriptionRepository.ExternalAccount) profile.execute().map(JsonMappers.SETTINGS).blockingGet()).provider);
    }
}
