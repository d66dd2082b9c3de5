package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import logging.Logger;

/**
 * A web view that shows an external page, a piece of HTML or a raw resource of the app, and tells
 * a listener how loading goes (start, progress, page title).
 */
public class WebViewerLayout extends WebView {
    public interface LoadListener {
        void onLoadStart();

        void onTitleChanged(String title);

        void onProgressChanged(int progress);
    }

    public LoadListener listener;

    public WebViewerLayout(Context context) {
        super(context);
        init();
    }

    public WebViewerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (listener != null) {
                    listener.onProgressChanged(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null && title != null) {
                    listener.onTitleChanged(title);
                }
            }
        });
    }

    public void loadExternalResource(String url) {
        if (listener != null) {
            listener.onLoadStart();
        }
        loadUrl(url);
    }

    public void loadContent(String html) {
        if (listener != null) {
            listener.onLoadStart();
        }
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /** The app's raw HTML resource resId; 0 shows nothing. */
    public void loadInternalResource(int resId) {
        if (resId == 0) {
            return;
        }
        try (InputStream in = getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            loadContent(out.toString("UTF-8"));
        } catch (IOException e) {
            Logger.error("WebViewerLayout", "Resource " + resId + " not read", e);
        }
    }

    public void loadPageContent(ValueSequence pageName) {
        loadPageContent(pageName, null, 0);
    }

    /**
     * The web content page pageName (of the publication catalogItem, index-th of a series). This
     * layout has no source of such pages (the KyM layout has), so it stays hidden.
     */
    public void loadPageContent(ValueSequence pageName, CatalogItem catalogItem, int index) {
        setVisibility(View.GONE);
    }
}
