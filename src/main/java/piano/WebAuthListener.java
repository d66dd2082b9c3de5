/*
 * Callbacks a web sign-in page calls through a JavaScript bridge for cancel, login, registration
 * and social login.
 */
package piano;

import android.webkit.JavascriptInterface;

public interface WebAuthListener {
    @JavascriptInterface
    void cancel();

    @JavascriptInterface
    void loginSuccess(String token);

    @JavascriptInterface
    void registerSuccess(String result);

    @JavascriptInterface
    void socialLogin(String data);
}
