package com.evsanor.pressreader.android.reading.smartflow;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.article.Article;
import app.article.ReaderPage;
import app.nav.ViewNavigator;
import app.newspaper.ReaderActivity;
import logging.Logger;
import reading.smartflow.bridge.ExternalAuthTask;
import reading.smartflow.bridge.FileChooserClient;
import reading.smartflow.bridge.JumpToPageTask;
import reading.smartflow.bridge.SmartFlowParamTask;
import reading.smartflow.bridge.SmartFlowTask;
import reading.smartflow.bridge.SmartFlowWebViewClient;

/**
 * The web smart flow: a WebView page driven through its script API (TextViewAPI). Scripts go to
 * the page with evaluate; the page calls the app through its "jwindow" object (PageApi), whose calls
 * run the bridge tasks.
 */
public class SmartFlowView extends FrameLayout {

    /** What a flow shows; the feed holders and flows lay out their cards by it. */
    public enum SmartFlowMode {
        None, SmartFlow, TopNews, Category, Search, Similar, Bookmarks, Profile, Opinion
    }

    /** The view that hosts this flow (ArticleHtmlWebViewRoot). */
    public interface WebViewHolder {
    }

    /** Table of contents sent to the page: the pages as one JSON text, the articles one by one. */
    public static class TocData {
        public String pagesJson = "[]";
        public final List<JSONObject> articles = new ArrayList<>();
    }

    public final ReaderActivity activity;
    public final WebView webView;
    public WebViewHolder webViewHolder;
    public SmartFlowController controller;
    public Service service;
    public Boolean translationSupported;
    public final TocData tocData = new TocData();
    public boolean dataLoaded;
    /** Asks the page for its tooltip elements; posted once the contents are loaded. */
    public final Runnable tooltipRunnable = new SmartFlowTask(this, 0);
    public final Runnable loadRunnable = tooltipRunnable;

    public SmartFlowView(Context context) {
        this(context, null);
    }

    public SmartFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = ViewNavigator.findActivityIn(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SmartFlowWebViewClient(this));
        // The page's file inputs pick an image; the page's script calls the app through "jwindow".
        webView.setWebChromeClient(new FileChooserClient(activity));
        webView.addJavascriptInterface(new PageApi(this), "jwindow");
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The object the flow page's script calls as "jwindow" (on a thread of the web view): each call runs its
     * bridge task on the main thread.
     */
    public static class PageApi {
        public final SmartFlowView view;

        public PageApi(SmartFlowView view) {
            this.view = view;
        }

        /** The page is ready for its contents: the table of contents goes to it, then it jumps to the flow's page. */
        @JavascriptInterface
        public void pageReady() {
            view.post(new SmartFlowTask(view, 4));
            view.post(new JumpToPageTask(view));
        }

        /** The page asks to sign in to an outside service at the url (ExternalAuthTask). */
        @JavascriptInterface
        public void externalAuth(String url) {
            view.post(new ExternalAuthTask(view, url));
        }

        /** The page opens the app menu: "publications" opens its publications part, anything else all of it. */
        @JavascriptInterface
        public void openMenu(String subview) {
            Map<String, String> params = new HashMap<>();
            params.put("subview", subview);
            view.post(new SmartFlowParamTask(view, params, 0));
        }
    }

    /**
     * Opens the flow of a library issue: the issue's controller (its cid and issue date) jumps to
     * pageIndex once the page is ready, the issue's pages and their articles are the table of
     * contents the page gets, and the flow page is the one the service serves for the issue.
     */
    public void loadIssue(Service service, LibraryItem item, int pageIndex) {
        this.service = service;
        new SmartFlowController(this, item.getCid(), item.getIssueDate()).jumpPageIndex = pageIndex;
        synchronized (tocData) {
            JSONArray pages = new JSONArray();
            tocData.articles.clear();
            try {
                for (ReaderPage page : item.articleIssue != null ? item.articleIssue.getPages() : new ArrayList<ReaderPage>()) {
                    pages.put(new JSONObject().put("PageNumber", page.pageIndex).put("PageName", page.pageLabel)
                            .put("Section", page.sectionName));
                    for (Article article : page.sections != null ? page.sections : new ArrayList<Article>()) {
                        tocData.articles.add(new JSONObject().put("ArticleId", article.articleId)
                                .put("Title", article.getTitle()).put("PageNumber", page.pageIndex));
                    }
                }
            } catch (JSONException e) {
                Logger.error("SmartFlowView", e);
            }
            tocData.pagesJson = pages.toString();
        }
        ApiRequest page = new ApiRequest(service, "v1/issue/flow");
        page.addParameter("cid", controller.getCid());
        page.addParameter("issueDate", controller.getIssueDateString());
        webView.loadUrl(page.getUrl().toString());
    }

    /** True once the page has its contents (the table of contents was sent). */
    public boolean isReady() {
        return dataLoaded && webView.getParent() == this;
    }

    /** Runs a script in the page, on the main thread. */
    public void evaluate(final String script) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }

    /** The list as a JSON array text for a script argument. */
    public String encodeList(List<?> values) {
        return values == null ? "[]" : new JSONArray(values).toString();
    }

    /** The router of the screen this flow is shown in. */
    public Router getCurrentController() {
        return ViewNavigator.findHostRouter(getContext());
    }
}
