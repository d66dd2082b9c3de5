/*
 * Before each test, points AccessTokenManager's static token root, token path and upload folder at
 * the backend's log store, and restores all four saved settings afterwards, because static values
 * would otherwise carry into later tests. One test reaches feedback through Main's More tab with
 * an accepted client secret, then downloads the log link from the mail text as a zip. The other
 * opens feedback directly through the navigation controller with a wrong secret. Both answer the
 * send-logs dialog through sendLogs and inspect the mail intent that is started.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppUnderTest.idleUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipInputStream;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.AccessTokenManager;
import app.di.AppComponent2;
import app.freetrial.MoreController;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 30: "send us feedback" with logs: the logs are gathered and uploaded to the log store (the replacement's, where the
 * test points the upload settings), and the feedback e-mail opens with the uploaded log's link and the account's activation;
 * when the token host refuses, the e-mail still opens, saying no logs came.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private BackendServer server;
    /**
     * The four static settings as found before setUp changes them, in the order root, path,
     * request body, upload folder, which tearDown relies on to restore them.
     */
    private String[] buildSettings;
    /**
     * Only the test that opens Main sets it, so tearDown closes the activity only when it is
     * non-null.
     */
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        buildSettings = new String[]{AccessTokenManager.TOKEN_ROOT, AccessTokenManager.TOKEN_PATH,
                AccessTokenManager.TOKEN_REQUEST_BODY, AccessTokenManager.UPLOAD_FOLDER};
        AccessTokenManager.TOKEN_ROOT = server.getLogStoreUrl();
        AccessTokenManager.TOKEN_PATH = "token";
        // TOKEN_REQUEST_BODY is saved but not set here; each test sets its own body.
        AccessTokenManager.UPLOAD_FOLDER = server.getLogStoreUrl() + "logs/";
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AccessTokenManager.TOKEN_ROOT = buildSettings[0];
        AccessTokenManager.TOKEN_PATH = buildSettings[1];
        AccessTokenManager.TOKEN_REQUEST_BODY = buildSettings[2];
        AccessTokenManager.UPLOAD_FOLDER = buildSettings[3];
        server.stop();
    }

    /** The More tab's feedback button asks whether to send logs; Yes sends them and opens the mail. */
    @Test
    public void feedbackMailCarriesTheUploadedLogLink() throws Exception {
        // A client secret the log store accepts, so the upload succeeds and the mail carries a
        // link.
        AccessTokenManager.TOKEN_REQUEST_BODY = "grant_type=client_credentials&client_id=news-app-logs&client_secret=logs-secret";
        controller = AppUnderTest.startMain();
        Main activity = controller.get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();
        AppUnderTest.tap(activity.findViewById(R.id.tab_more));
        idleUntil(() -> Screen.top(activity.getRouter()) instanceof MoreController);
        AppUnderTest.tap(Screen.top(activity.getRouter()).getView().findViewById(R.id.button_feedback));

        Intent mail = sendLogs(activity);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail is an ACTION_SEND whose selector carries bare mailto: data, with recipients and
        // the account's activation id in the subject.
        assertEquals("mailto:", mail.getSelector().getData().toString());
        assertNotNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(service.getActivationId()));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        int at = text.indexOf(server.getLogStoreUrl() + "logs/logs_");
        // The whole mail text is the assertion message, so a failure shows what the mail said
        // instead of the link.
        assertTrue(text, at >= 0);
        // The link gives back the collected archive with the app's log file in it.
        try (InputStream in = new URL(text.substring(at, text.indexOf(".zip", at) + 4)).openStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            // The URL runs from the link start through the first ".zip" after it, with the +4
            // keeping the extension. A non-null first entry shows that the download is a readable
            // zip holding at least one file.
            assertNotNull(zip.getNextEntry());
        }
    }

    @Test
    public void refusedTokenRequestOpensMailWithoutLogLink() throws Exception {
        // A wrong client secret, so the token host refuses the request.
        AccessTokenManager.TOKEN_REQUEST_BODY = "grant_type=client_credentials&client_id=news-app-logs&client_secret=wrong";
        // setup() takes the plain activity through its full start, so it can show the feedback
        // dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityHelper(activity, false, false).login("bob@example.com", "bob-pass", null).blockingGet();
        AppComponent2.getInstance().getNavigationController().openFeedback(activity);
        // Idling lets the feedback dialog appear, so sendLogs finds it as the latest alert dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Intent mail = sendLogs(activity);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Technical Log files: No logs provided"));
        // After the refusal, no access token is kept.
        assertNull(AccessTokenManager.accessToken);
    }

    /**
     * Taps the positive button of the newest alert dialog, then idles the main looper until the
     * activity has started another activity. The one-element array lets the lambda store the
     * intent it polled, since a lambda cannot assign a local variable. The returned intent stays
     * null if none was started in time.
     */
    private static Intent sendLogs(Activity activity) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        AppUnderTest.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent[] mail = new Intent[1];
        idleUntil(() -> (mail[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return mail[0];
    }
}
