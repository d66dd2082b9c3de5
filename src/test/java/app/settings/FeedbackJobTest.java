package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evsanor.pressreader.android.core.Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.di.AppComponent2;
import backend.BackendServer;
import helpers.ActivityHelper;
import testing.AppUnderTest;

/**
 * Job 30: "send us feedback" with logs: the logs are gathered, their upload fails (this build names no upload
 * location), and the feedback e-mail still opens, saying no logs came, with the account's activation.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackMailOpensWithoutLogLink() throws Exception {
        server = AppUnderTest.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Service service = new ActivityHelper(activity, false, false).login("alice@example.com", "alice-pass", null).blockingGet();

        // A token as a finished token request leaves it, so no request leaves for the outside token host.
        app.api.AccessTokenManager.accessToken = "log-token";
        app.api.AccessTokenManager.expiresOn = System.currentTimeMillis() / 1000L + 3600L;
        AppComponent2.getInstance().getNavigationController().openFeedback(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent mail = null;
        long end = System.currentTimeMillis() + 30_000;
        while ((mail = shadowOf(activity).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("no feedback e-mail");
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mailto:", mail.getSelector().getData().toString());
        assertNotNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Technical Log files: No logs provided"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(service.getActivationId()));
    }
}
