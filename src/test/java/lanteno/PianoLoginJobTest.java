package lanteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.analytics4.JsonMappers;
import app.api.SubscriptionRepository;
import app.di.AppComponent2;
import app.nav.ViewNavigator;
import backend.BackendServer;
import io.piano.android.id.PianoIdActivity;
import io.piano.android.id.PianoIdClient;
import io.piano.android.id.models.PianoIdToken;
import testing.AppUnderTest;
import tormeren.TormeRenHolder;

/**
 * Job 14 with Piano sign-in on (enable_piano_signin is false in this build; a test sets it on the running graph):
 * the sign-in screen the navigator opens starts the Piano ID activity; the token it hands back goes with a request key
 * (ExternalAuth/GetRequestKey) to ExternalAuth/AuthorizeExtAuth, and the account's profile then names the Piano identity.
 */
@RunWith(RobolectricTestRunner.class)
public class PianoLoginJobTest {
    private BackendServer server;
    private Service service;
    private Activity activity;
    private Router router;

    @After
    public void tearDown() {
        TormeRenHolder.client = null;
        server.stop();
    }

    @Test
    public void pianoTokenIsAuthorizedForAccount() throws Exception {
        Intent signIn = openPianoSignIn();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The Piano ID screen ends with a signed-in user (the test's own result: the stand-in ends without one).
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("io.piano.android.id.TormeRenActivity.TOKEN", new PianoIdToken("piano-access", "piano-refresh", 0L)));
        // The progress dialog the screen shows while it authorizes the token closes once the server answered.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("piano", externalAccount().provider);
    }

    /** Job 14, no user: the Piano ID activity ends cancelled (as the stand-in does); the screen closes and sends nothing. */
    @Test
    public void cancelledPianoSignInSendsNothing() throws Exception {
        Intent signIn = openPianoSignIn();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // The screen closes, and its dialog host with it.
        idleUntil(() -> router.getBackstackSize() == 0);
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(externalAccount().externalId);
    }

    /** The sign-in screen the navigator opens with the Piano flag on, and the Piano ID activity it started. */
    private Intent openPianoSignIn() throws Exception {
        server = AppUnderTest.start();
        service = AppUnderTest.reachableDeviceAccount();
        AppComponent2 graph = AppComponent2.getInstance();
        graph.getConfig().getFeatureFlags().setPianoSigninEnabled(true);
        // The Piano ID SDK's init (nothing in the first commit calls it): the client of the build's Piano application.
        TormeRenHolder.client = new PianoIdClient(graph.getConfig().getOemBuildParams().getPianoClientId());

        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        router = Conductor.attachRouter(activity, container, null);
        ViewNavigator navigator = graph.getNavigationController();
        navigator.openAuthorization(router, null);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PianoIdActivity.class.getName(), signIn.getComponent().getClassName());
        return signIn;
    }

    /** The account's external identity as its profile (user/library/profile) names it. */
    private SubscriptionRepository.ExternalAccount externalAccount() {
        ApiRequest profile = new ApiRequest(service, "user/library/profile");
        profile.forceRefresh = true;
        return (SubscriptionRepository.ExternalAccount) profile.execute().map(JsonMappers.SETTINGS).blockingGet();
    }
}
