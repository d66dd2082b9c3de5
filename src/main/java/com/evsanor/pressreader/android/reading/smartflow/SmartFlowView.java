package com.evsanor.pressreader.android.reading.smartflow;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.nav.ViewNavigator;
import app.newspaper.ReaderActivity;
import reading.smartflow.bridge.SmartFlowTask;
import reading.smartflow.bridge.SmartFlowWebViewClient;

/**
 * The web smart flow: a WebView page driven through its script API (TextViewAPI). Scripts go to
 * the page with evaluate; the bridge tasks answer the page's requests.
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
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
