package reading.smartflow.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.LibraryIssue;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import accounts.AccountsController;
import app.article.Article;
import app.auth.ExternalAuthDialog;
import app.newsfeed.DialogHostController;
import backend.BackendServer;
import testing.AppUnderTest;
import testing.Screen;

/**
 * Job 61, the web smart flow's bridge, opened by the issue viewer's web article view (Robolectric runs no page
 * script, so the test calls the page's "jwindow" object as the page's script would): the viewer, turned to its web
 * article view by the reading options' New article view, loads the page the service serves for the issue; when the
 * page is ready it gets the issue's pages and their articles as its contents and jumps to the viewer's page; the
 * page's menu link opens the app menu, whose sign-in row opens its screen over the viewer; an outside sign-in the page
 * asks for shows in the app's web dialog and, once it hands back to the app's return address, the page is told to go
 * on. The page's publications link opens the accounts screen over the viewer, which back leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartFlowBridgeJobTest {
    private BackendServer server;
    private ActivityController<Main> main;
    private LibraryIssue issue;
    private ActivityController<NewspaperView> viewer;

    @After
    public void tearDown() {
        if (viewer != null) viewer.pause().stop().destroy();
        if (issue != null) issue.close();
        if (main != null) main.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void issueFlowPageRunsTheBridgeJobs() throws Exception {
        server = AppUnderTest.start();
        main = AppUnderTest.startMain();
        issue = new LibraryIssue(main.get(), "1010");
        viewer = issue.open();
        NewspaperView reader = viewer.get();
        LibraryIssue.swipeLeft(reader.renderView);
        AppUnderTest.idleUntil(() -> issue.item.currentPage == 2);
        AppUnderTest.tap(reader.findViewById(R.id.menu));
        AppUnderTest.tap(LibraryIssue.optionRow(reader.getString(R.string.new_article_view)));
        AppUnderTest.idleUntil(() -> viewer.get() != reader);
        NewspaperView web = viewer.get();
        ArticleHtmlWebViewRoot root = (ArticleHtmlWebViewRoot) web.articleView;
        SmartFlowView flow = root.articleController;

        Uri page = Uri.parse(shadowOf(flow.webView).getLastLoadedUrl());
        assertEquals("1010", page.getQueryParameter("cid"));
        assertEquals(flow.controller.getIssueDateString(), page.getQueryParameter("issueDate"));
        String html;
        try (InputStream in = new URL(page.toString()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("jwindow.pageReady()") && html.contains("id=\"page-12\"")
                && html.contains("Winter gardening: what to plant now"));
        SmartFlowView.PageApi jwindow = (SmartFlowView.PageApi) shadowOf(flow.webView).getJavascriptInterface("jwindow");

        jwindow.pageReady();
        List<String> scripts = evaluated(flow);
        assertTrue(flow.isReady());
        assertTrue(scripts.get(0).startsWith("TextViewAPI.putTOCPages( [{\"PageNumber\":1,")
                && scripts.get(0).contains("{\"PageNumber\":12,"));
        assertEquals(List.of("TextViewAPI.putTOCArticles( [{\"ArticleId\":\"500014\","
                        + "\"Title\":\"Winter gardening: what to plant now\",\"PageNumber\":1}] )",
                "TextViewAPI.dataLoadReady()", "TextViewAPI.jumptoPage(2)"), scripts.subList(1, 4));

        jwindow.openMenu("");
        shadowOf(Looper.getMainLooper()).idle();
        ArticleHtmlWebViewRoot.FlowMenu menu = (ArticleHtmlWebViewRoot.FlowMenu) root.menu;
        assertTrue(menu.shown.popup.isShowing());
        ArrayList<View> signIn = new ArrayList<>();
        menu.shown.popup.getContentView().findViewsWithText(signIn, web.getString(R.string.sign_in), View.FIND_VIEWS_WITH_TEXT);
        Router router = web.getRouter();
        int screens = router.getBackstackSize();
        AppUnderTest.tap((View) signIn.get(0).getParent());
        AppUnderTest.idleUntil(() -> router.getBackstackSize() == screens + 1);
        assertTrue(Screen.top(router) instanceof DialogHostController);
        assertNull(menu.shown.popup);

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
    }

    /**
     * An article touched on the page opens in the web article view; the page's link to the publications opens the
     * accounts screen over it. Back leaves that screen, then the article, then the viewer.
     */
    @Test
    public void backLeavesThePublicationsThenTheArticleThenTheViewer() throws Exception {
        openWebArticleView();
        NewspaperView web = viewer.get();
        Article article = issue.item.articleIssue.getPage(1).sections.get(0);
        AppUnderTest.idleUntil(() -> java.util.Arrays.stream(web.renderView.getDisplayBox().pageDisplays)
                .anyMatch(display -> display.mPage.pageIndex == 1 && display.bitmap != null));
        LibraryIssue.press(web.renderView, article, 50);
        assertTrue(web.articleContainer.isShown());
        SmartFlowView flow = ((ArticleHtmlWebViewRoot) web.articleView).articleController;
        SmartFlowView.PageApi jwindow = (SmartFlowView.PageApi) shadowOf(flow.webView).getJavascriptInterface("jwindow");
        jwindow.openMenu("publications");
        Router router = web.getRouter();
        AppUnderTest.idleUntil(() -> Screen.top(router) instanceof AccountsController
                && Screen.top(router).getView() != null && Screen.top(router).getView().isShown());

        web.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, router.getBackstackSize());
        assertTrue(web.articleContainer.isShown());
        web.onBackPressed();
        assertFalse(web.articleContainer.isShown());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    /** A mailto link on the page, on a device with no email app, is consumed without crashing the viewer. */
    @Test
    public void mailtoLinkWithNoEmailAppIsConsumed() throws Exception {
        SmartFlowView flow = openWebArticleView();
        shadowOf(flow.activity.getApplication()).checkActivities(true);

        boolean handled = shadowOf(flow.webView).getWebViewClient().shouldOverrideUrlLoading(flow.webView,
                "mailto:letters@example.com");

        assertTrue(handled);
    }

    /** A file input on the page, on a device with no file chooser, is answered with no selection. */
    @Test
    public void fileInputWithNoChooserIsAnsweredWithNoSelection() throws Exception {
        SmartFlowView flow = openWebArticleView();
        shadowOf(flow.activity.getApplication()).checkActivities(true);
        List<Uri[]> answers = new ArrayList<>();

        boolean handled = shadowOf(flow.webView).getWebChromeClient().onShowFileChooser(flow.webView, answers::add,
                imageRequest());

        assertTrue(handled);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    /** Opens issue 1005 and turns its viewer to the web article view; returns that view's smart flow. */
    private SmartFlowView openWebArticleView() throws Exception {
        server = AppUnderTest.start();
        main = AppUnderTest.startMain();
        issue = new LibraryIssue(main.get(), "1005");
        viewer = issue.open();
        NewspaperView reader = viewer.get();
        AppUnderTest.tap(reader.findViewById(R.id.menu));
        AppUnderTest.tap(LibraryIssue.optionRow(reader.getString(R.string.new_article_view)));
        AppUnderTest.idleUntil(() -> viewer.get() != reader);
        return ((ArticleHtmlWebViewRoot) viewer.get().articleView).articleController;
    }

    /** The scripts the flow runs in its page until the main looper is idle, in order. */
    private static List<String> evaluated(SmartFlowView flow) {
        List<String> scripts = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = shadowOf(flow.webView).getLastEvaluatedJavascript();
        while (!looper.isIdle()) {
            looper.runOneTask();
            String now = shadowOf(flow.webView).getLastEvaluatedJavascript();
            if (now != null && !now.equals(last)) scripts.add(now);
            last = now;
        }
        return scripts;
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

    /** A page's request for one image file. */
    private static WebChromeClient.FileChooserParams imageRequest() {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }
}
