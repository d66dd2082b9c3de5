package reading.smartflow.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;

import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.auth.ExternalAuthDialog;
import app.newspaper.ReaderActivity;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 61, the Java side of the web smart flow's external sign-in (Robolectric runs no page script): the task
 * the page's request runs (ExternalAuthTask) shows the outside service's sign-in page in the app's web dialog;
 * when that page hands back to the app's return address, the dialog closes and the flow page is told to go on
 * (TextViewAPI.processExternalAuth).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartFlowBridgeJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void externalSignInEndsBackInTheFlowPage() throws Exception {
        server = AppUnderTest.start();
        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class).setup().get();
        SmartFlowView flow = new SmartFlowView(activity);
        activity.setContentView(flow);
        String signIn = server.getServiceUrl() + "auth/external";

        new ExternalAuthTask(flow, signIn).run();
        ExternalAuthDialog dialog = (ExternalAuthDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(signIn, shadowOf(dialog.webView).getLastLoadedUrl());

        boolean handled = shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView,
                navigation(Uri.parse("pressreader://external-auth?code=42")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handled);
        assertFalse(dialog.isShowing());
        assertEquals("TextViewAPI.processExternalAuth()", shadowOf(flow.webView).getLastEvaluatedJavascript());
    }

    /** A main-frame navigation of the sign-in page. */
    private static WebResourceRequest navigation(Uri url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
