/*
 * Receives custom event data strings sent from web page JavaScript.
 */
package piano;

import android.webkit.JavascriptInterface;

public interface WebEventListener {
    @JavascriptInterface
    void customEvent(String eventData);
}
