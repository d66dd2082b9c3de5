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

import java.io.InputStream;
import java.net.URL;
import java.util.zip.ZipInputStream;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.api.AccessTokenManager;
import app.di.AppComponent2;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 30: "send us feedback" with logs: the logs are gathered and uploaded to the log store (the replacement's, where the
 * test points the upload settings), and the feedback e-mail opens with the uploaded log's link and the account's activation;
 * when the token host refuses, the e-mail still opens, saying no logs came.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private BackendServer server;
    private String[] buildSettings;

    @Before
    public void setUp() throws Exception {
        server = AppUnderTest.start();
        buildSettings = new String[]{AccessTokenManager.TOKEN_ROOT, AccessTokenManager.TOKEN_PATH,
                AccessTokenManager.TOKEN_REQUEST_BODY, AccessTokenManager.UPLOAD_FOLDER};
        AccessTokenManager.TOKEN_ROOT = server.getLogStoreUrl();
        AccessTokenManager.TOKEN_PATH = "token";
        AccessTokenManager.UPLOAD_FOLDER = server.getLogStoreUrl() + "logs/";
    }

    @After
    public void tearDown() {
        AccessTokenManager.TOKEN_ROOT = buildSettings[0];
        AccessTokenManager.TOKEN_PATH = buildSettings[1];
        AccessTokenManager.TOKEN_REQUEST_BODY = buildSettings[2];
        AccessTokenManager.UPLOAD_FOLDER = buildSettings[3];
        server.stop();
    }

    @Test
    public void feedbackMailCarriesTheUploadedLogLink() throws Exception {
        AccessTokenManager.TOKEN_REQUEST_BODY = "grant_type=client_credentials&client_id=news-app-logs&client_secret=logs-secret";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();

        Intent mail = sendLogs(activity);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:", mail.getSelector().getData().toString());
        assertNotNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(service.getActivationId()));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        int at = text.indexOf(server.getLogStoreUrl() + "logs/logs_");
        assertTrue(text, at >= 0);
        // The link gives back the collected archive with the app's log file in it.
        try (InputStream in = new URL(text.substring(at, text.indexOf(".zip", at) + 4)).openStream();
             ZipInputStream zip = new ZipInputStream(in)) {
            assertNotNull(zip.getNextEntry());
        }
    }

    @Test
    public void refusedTokenRequestOpensMailWithoutLogLink() throws Exception {
        AccessTokenManager.TOKEN_REQUEST_BODY = "grant_type=client_credentials&client_id=news-app-logs&client_secret=wrong";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ActivityHelper(activity, false, false).login("bob@example.com", "bob-pass", null).blockingGet();

        Intent mail = sendLogs(activity);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Technical Log files: No logs provided"));
        assertNull(AccessTokenManager.accessToken);
    }

    private static Intent sendLogs(Activity activity) throws InterruptedException {
        AppComponent2.getInstance().getNavigationController().openFeedback(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] mail = new Intent[1];
        idleUntil(() -> (mail[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return mail[0];
    }
}
