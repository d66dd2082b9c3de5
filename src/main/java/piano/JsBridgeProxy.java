/*
 * Forwards calls from web page JavaScript to an auth listener and an event listener, each held
 * through a weak reference. Each method looks its listener up first and drops the call if that
 * listener has been garbage collected. Because the references are weak, a bridge kept by a WebView
 * does not keep the listeners alive.
 */
package piano;

import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class JsBridgeProxy implements WebAuthListener, WebEventListener {
    public final WeakReference<WebAuthListener> authListener;
    public final WeakReference<WebEventListener> eventListener;

    public JsBridgeProxy(WebAuthListener listener, WebEventListener eventListener) {
        this.authListener = new WeakReference<>(listener);
        this.eventListener = new WeakReference<>(eventListener);
    }

    @Override
    @JavascriptInterface
    public void cancel() {
        // Methods marked @JavascriptInterface are called on a WebView background thread, not on
        // the main thread.
        WebAuthListener webAuthListener = this.authListener.get();
        if (webAuthListener == null) {
            return;
        }
        webAuthListener.cancel();
    }

    @Override
    @JavascriptInterface
    public void customEvent(String eventData) {
        // Only customEvent checks its argument: a null eventData throws before any listener is
        // reached. The other methods pass null messages through.
        Intrinsics.checkNotNullParameter(eventData, "eventData");
        WebEventListener webEventListener = this.eventListener.get();
        if (webEventListener == null) {
            return;
        }
        webEventListener.customEvent(eventData);
    }

    @Override
    @JavascriptInterface
    public void loginSuccess(String message) {
        WebAuthListener webAuthListener = this.authListener.get();
        if (webAuthListener == null) {
            return;
        }
        webAuthListener.loginSuccess(message);
    }

    @Override
    @JavascriptInterface
    public void registerSuccess(String message) {
        WebAuthListener webAuthListener = this.authListener.get();
        if (webAuthListener == null) {
            return;
        }
        webAuthListener.registerSuccess(message);
    }

    @Override
    @JavascriptInterface
    public void socialLogin(String message) {
        WebAuthListener webAuthListener = this.authListener.get();
        if (webAuthListener == null) {
            return;
        }
        webAuthListener.socialLogin(message);
    }
}
