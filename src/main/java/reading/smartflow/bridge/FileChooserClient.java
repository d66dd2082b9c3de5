/*
 * Web chrome client that answers a page's file-input request by launching the system content
 * picker, limited to images, and hands the chosen URIs back to the WebView. The single
 * pendingCallback links the two halves: onShowFileChooser stores it, and the hosting activity must
 * forward its onActivityResult here so the callback is completed and cleared. Request code 1985
 * ties the result to this picker.
 */
package reading.smartflow.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FileChooserClient extends WebChromeClient {

    public final Activity activity;
    /**
     * At most one callback is outstanding. It must be answered exactly once, with URIs or with
     * null, or the WebView will not open another file chooser.
     */
    public ValueCallback<Uri[]> pendingCallback;

    public FileChooserClient(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1985) {
            if (resultCode == Activity.RESULT_OK) {
                if (pendingCallback != null) {
                    try {
                        // parseResult turns the returned Intent into a Uri array. The finally
                        // block clears the callback even when delivery throws, so a stale callback
                        // is not reused.
                        pendingCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        pendingCallback = null;
                    }
                }
            } else {
                if (pendingCallback != null) {
                    pendingCallback.onReceiveValue(null);
                    pendingCallback = null;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A callback still waiting from an earlier request is answered with null before it is
        // replaced, so that request is closed rather than left hanging.
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
        }
        pendingCallback = callback;
        CharSequence title = fileChooserParams.getTitle();

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        // Returning true tells the WebView that this client handles the request and will invoke
        // the callback itself.
        if (activity != null && !activity.isFinishing()) {
            try {
                activity.startActivityForResult(Intent.createChooser(intent, title), 1985);
                return true;
            } catch (Throwable e) {
//				Do nothing
            }
        }
        // When no chooser could be started, the request is answered with null, meaning no selection.
        if (pendingCallback != null) {
            pendingCallback.onReceiveValue(null);
            pendingCallback = null;
        }
        return true;
    }
}
