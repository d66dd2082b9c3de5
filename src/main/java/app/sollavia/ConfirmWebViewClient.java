/*
 * Keeps every navigation inside the WebView: the requested URL is loaded into the same view and
 * true is returned so the WebView does not load it by itself; a missing request or URL loads an
 * empty string.
 */
package app.sollavia;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ConfirmWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (view != null) {
            String str;
            Uri url;
            if (request == null || (url = request.getUrl()) == null || (str = url.toString()) == null) {
                str = "";
            }
            view.loadUrl(str);
        }
        return true;
    }
}
