package reading.smartflow.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.auth.ExternalAuthDialog;
import app.di.AppComponent2;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import testing.AppUnderTest;

/**
 * Job 61, the web smart flow's bridge (Robolectric runs no page script, so the test calls the page's "jwindow"
 * object as the page's script would): the flow, shown over Main, loads the page the service serves for the home
 * feed's start token; when the page is ready it gets its contents and jumps to the flow's page; the page's menu
 * link opens the app menu, whose rows open the app's screens; an outside sign-in the page asks for shows in the
 * app's web dialog and, once it hands back to the app's return address, the page is told to go on.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartFlowBridgeJobTest {
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void flowPageRunsTheBridgeJobs() throws Exception {
        server = AppUnderTest.start();
        ActivityController<Main> controller = AppUnderTest.startMain();
        try {
            Main main = controller.get();
            ArticleHtmlWebViewRoot root = new ArticleHtmlWebViewRoot(main);
            main.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            SmartFlowView flow = root.articleController;
            flow.loadHomeFeed(AppComponent2.getInstance().getServiceManager().getDefaultService(), 2);
            AppUnderTest.idleUntil(() -> shadowOf(flow.webView).getLastLoadedUrl() != null);
            Uri page = Uri.parse(shadowOf(flow.webView).getLastLoadedUrl());
            assertEquals("t0", page.getQueryParameter("token"));
            String html;
            try (InputStream in = new URL(page.toString()).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(html.contains("jwindow.pageReady()") && html.contains("'items?direction=1&limit=20&token=' + token"));
            SmartFlowView.PageApi jwindow = (SmartFlowView.PageApi) shadowOf(flow.webView).getJavascriptInterface("jwindow");

            jwindow.pageReady();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(flow.isReady());
            assertEquals("TextViewAPI.jumptoPage(2)", shadowOf(flow.webView).getLastEvaluatedJavascript());

            jwindow.openMenu("");
            shadowOf(Looper.getMainLooper()).idle();
            ArticleHtmlWebViewRoot.FlowMenu menu = (ArticleHtmlWebViewRoot.FlowMenu) root.menu;
            assertTrue(menu.shown.popup.isShowing());
            ArrayList<View> signIn = new ArrayList<>();
            menu.shown.popup.getContentView().findViewsWithText(signIn, main.getString(R.string.sign_in), View.FIND_VIEWS_WITH_TEXT);
            Router router = main.getRouter();
            int screens = router.getBackstackSize();
            AppUnderTest.tap((View) signIn.get(0).getParent());
            AppUnderTest.idleUntil(() -> router.getBackstackSize() == screens + 1);
            assertTrue(router.getBackstack().get(screens).controller() instanceof DialogHostController);
            assertEquals(null, menu.shown.popup);

            String outside = server.getServiceUrl() + "auth/external";
            jwindow.externalAuth(outside);
            shadowOf(Looper.getMainLooper()).idle();
            ExternalAuthDialog dialog = (ExternalAuthDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(outside, shadowOf(dialog.webView).getLastLoadedUrl());
            boolean handled = shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView,
                    navigation(Uri.parse("pressreader://external-auth?code=42")));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(handled);
            assertFalse(dialog.isShowing());
            assertEquals("TextViewAPI.processExternalAuth()", shadowOf(flow.webView).getLastEvaluatedJavascript());
        } finally {
            controller.pause().stop().destroy();
        }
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
