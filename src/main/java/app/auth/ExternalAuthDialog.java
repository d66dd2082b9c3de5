package app.auth;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The sign-in page of an outside service, shown in a dialog over the activity (the smart flow's external auth).
 * Web pages load inside the dialog; the sign-in ends when the page hands back to the app: a navigation to a
 * non-web address (the service's return address) ends it with that address's query parameters (an "error"
 * parameter makes it an error, described by "error_description" when given), and a page closing its window ends
 * it without data. A page that fails to load is an error; back or a tap outside cancels. Each sign-in reports
 * one end, then the dismissal.
 */
public class ExternalAuthDialog extends Dialog {

    public interface ExternalAuthDialogListener {
        void onAuthError(String description);

        void onAuthSuccess(Bundle data);

        void onCancel();

        void onDismiss();
    }

    public final String url;
    public final ExternalAuthDialogListener listener;
    public final WebView webView;
    private boolean finished;

    public ExternalAuthDialog(Activity activity, String url, ExternalAuthDialogListener listener) {
        super(activity);
        this.url = url;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    return false;
                }
                finishWith(uri);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    fail(String.valueOf(error.getDescription()));
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                succeed(new Bundle());
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setOnCancelListener(dialog -> {
            if (!finished) {
                finished = true;
                listener.onCancel();
            }
        });
        setOnDismissListener(dialog -> {
            webView.stopLoading();
            listener.onDismiss();
        });
    }

    @Override
    public void show() {
        super.show();
        webView.loadUrl(url);
    }

    /** The return address: its query parameters are the result; an "error" parameter makes it a failure. */
    void finishWith(Uri uri) {
        Bundle data = new Bundle();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                data.putString(name, uri.getQueryParameter(name));
            }
        }
        String error = data.getString("error");
        if (error != null) {
            String description = data.getString("error_description");
            fail(description != null ? description : error);
        } else {
            succeed(data);
        }
    }

    void succeed(Bundle data) {
        if (finished) {
            return;
        }
        finished = true;
        listener.onAuthSuccess(data);
        dismiss();
    }

    void fail(String description) {
        if (finished) {
            return;
        }
        finished = true;
        listener.onAuthError(description);
        dismiss();
    }
}
