package lanteno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import accounts.ChangePasswordFragment;
import app.analytics4.JsonMappers;
import app.api.SubscriptionRepository;
import app.authorization.EmailConsentDialog;
import app.di.AppComponent2;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import helpers.SignInJobTest;
import io.piano.android.id.PianoIdActivity;
import io.piano.android.id.models.PianoIdToken;
import testing.AppUnderTest;
import piano.PianoHolder;

/**
 * Job 14 with Piano sign-in on (enable_piano_signin is false in this build; a test sets it on the running graph):
 * More's sign-in starts the Piano ID activity with the client the app's start created; the token it hands back goes with a request key
 * (ExternalAuth/GetRequestKey) to ExternalAuth/AuthorizeExtAuth, then that key on the device, which signs the device in as the
 * account of the Piano user; its profile names the Piano identity.
 */
@RunWith(RobolectricTestRunner.class)
public class PianoLoginJobTest {
    private BackendServer server;
    private Service service;
    private Activity activity;
    private Router router;
    private ActivityController<Main> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        server.stop();
    }

    /**
     * The Piano user's token (a JWT naming the user) is authorized, then its key on the device: the device is signed
     * in as the user's account, which More shows with Sign out.
     */
    @Test
    public void pianoTokenSignsInItsAccount() throws Exception {
        Intent signIn = openPianoSignIn();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // The Piano ID screen ends with a signed-in user (the test's own result: the stand-in ends without one).
        String claims = "{\"sub\":\"piano-uid-4711\",\"email\":\"grace@example.net\",\"given_name\":\"Grace\",\"family_name\":\"Green\"}";
        String token = base64("{\"alg\":\"none\"}") + "." + base64(claims) + ".signature";
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("io.piano.android.id.PianoIdActivity.TOKEN", new PianoIdToken(token, "piano-refresh", 0L)));
        // The progress dialog the screen shows while it authorizes the token closes once the server answered.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !ShadowAlertDialog.getLatestAlertDialog().isShowing());

        TextView name = activity.findViewById(R.id.profile_name);
        TextView signOut = activity.findViewById(R.id.sign_in_button);
        idleUntil(() -> "Grace Green".contentEquals(name.getText()) && name.isShown());
        assertEquals(activity.getString(R.string.sign_out), signOut.getText().toString());
        service = AppComponent2.getInstance().getAuthProvider().getCurrentAccount();
        assertEquals("grace@example.net", service.fallbackName);
        assertEquals("piano", externalAccount().provider);

        // Job 16 for this account, which has no password: My account's form hides Current password and sets one; the
        // form then asks for it to change it again, and the sign-in form takes the last.
        AppUnderTest.tap(activity.findViewById(R.id.button_account));
        idleUntil(() -> activity.findViewById(R.id.button_change_password) != null);
        AppUnderTest.tap(activity.findViewById(R.id.button_change_password));
        ChangePasswordView form = ((ChangePasswordFragment) SignInJobTest.awaitDialog((Main) activity, ChangePasswordFragment.class)).changePasswordView;
        assertFalse(form.currentPasswordLayout.isShown());
        form.newPasswordLayout.getEditText().setText("grace-secret");
        form.confirmPasswordLayout.getEditText().setText("grace-secret");
        AppUnderTest.tap(form.confirmButton);
        idleUntil(() -> !(SignInJobTest.top(router) instanceof DialogHostController));
        // Opened again, the form asks for that password as the current one and changes it once more.
        AppUnderTest.tap(activity.findViewById(R.id.button_change_password));
        ChangePasswordView again = ((ChangePasswordFragment) SignInJobTest.awaitDialog((Main) activity, ChangePasswordFragment.class)).changePasswordView;
        assertTrue(again.currentPasswordLayout.isShown());
        again.currentPasswordLayout.getEditText().setText("grace-secret");
        again.newPasswordLayout.getEditText().setText("grace-secret-2");
        again.confirmPasswordLayout.getEditText().setText("grace-secret-2");
        AppUnderTest.tap(again.confirmButton);
        idleUntil(() -> !(SignInJobTest.top(router) instanceof DialogHostController));
        // The account page has only the Back key to leave it; then More's Sign out, and the sign-in form (Piano's off).
        activity.onBackPressed();
        AppUnderTest.tap(activity.findViewById(R.id.sign_in_button));
        idleUntil(() -> activity.getString(R.string.sing_in).contentEquals(((TextView) activity.findViewById(R.id.sign_in_button)).getText()));
        AppComponent2.getInstance().getConfig().getFeatureFlags().setPianoSigninEnabled(false);
        SignInJobTest.submit(SignInJobTest.openSignIn((Main) activity), "grace@example.net", "grace-secret-2");
        SignInJobTest.awaitDialog((Main) activity, EmailConsentDialog.class);
    }

    /** Job 14, no user: the Piano ID activity ends cancelled (as the stand-in does); the screen closes and sends nothing. */
    @Test
    public void cancelledPianoSignInSendsNothing() throws Exception {
        Intent signIn = openPianoSignIn();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        // The screen closes, and its dialog host with it.
        idleUntil(() -> !(helpers.SignInJobTest.top(router) instanceof app.newsfeed.DialogHostController));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(externalAccount().externalId);
    }

    /**
     * Main's start, the Piano flag on, then More > Sign in touched: the sign-in screen the navigator opens starts the
     * Piano ID activity with the client the app's start made from the build's Piano application id.
     */
    private Intent openPianoSignIn() throws Exception {
        server = AppUnderTest.start();
        AppComponent2 graph = AppComponent2.getInstance();
        assertEquals(graph.getConfig().getOemBuildParams().getPianoClientId(), PianoHolder.client.getAid());
        main = AppUnderTest.startMain();
        activity = main.get();
        service = graph.getAuthProvider().getCurrentAccount();
        graph.getConfig().getFeatureFlags().setPianoSigninEnabled(true);
        AppUnderTest.tap(activity.findViewById(R.id.tab_more));
        AppUnderTest.tap(activity.findViewById(R.id.sign_in_button));

        ShadowActivity shadow = shadowOf(activity);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PianoIdActivity.class.getName(), signIn.getComponent().getClassName());
        router = ((Main) activity).dialogRouter;
        return signIn;
    }

    private static String base64(String text) {
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The account's external identity as its profile (user/library/profile) names it. */
    private SubscriptionRepository.ExternalAccount externalAccount() {
        ApiRequest profile = new ApiRequest(service, "user/library/profile");
        profile.forceRefresh = true;
        return (SubscriptionRepository.ExternalAccount) profile.execute().map(JsonMappers.SETTINGS).blockingGet();
    }
}
