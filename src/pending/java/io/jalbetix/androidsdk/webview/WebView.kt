/*
 * Wraps the platform WebView with JavaScript enabled and the given client installed. It runs every
 * script through evaluateScript, which always posts to the main looper. Construction already
 * queues a script that sets document.title to the class name. All action modes are replaced with
 * SelectionActionMode.
 */
package io.jalbetix.androidsdk.webview

import android.content.Context
import android.os.Handler
import android.view.ActionMode
import org.json.JSONObject
import webclient.SelectionActionMode
import webclient.WebViewClient

/**
 * Custom implementation of the Android WebView that runs JavaScript and uses its own
 * text selection action mode.
 */
class WebView(context: Context, private val webViewClient: WebViewClient) : android.webkit.WebView(context) {

  private var tapGestureListener: ((Float, Float) -> Unit)? = null
  private var pinchGestureListener: ((String, Double) -> Unit)? = null

  init {
    val scale = resources.displayMetrics.density
    settings.javaScriptEnabled = true
    setWebViewClient(webViewClient)

    setTitle(WebView::class.simpleName)
  }

  fun evaluateScript(js: String, callback: (() -> Unit)?) {
    // Posting to the main looper lets callers on any thread run scripts. The callback fires after
    // evaluation and receives no result value.
    Handler(context.mainLooper).post {
      evaluateJavascript(js) {
        callback?.invoke()
      }
    }
  }

  fun setPinchGestureListener(listener: (String, Double) -> Unit) {
    pinchGestureListener = listener
  }

  fun setTapGestureListener(listener: (Float, Float) -> Unit) {
    tapGestureListener = listener
  }

  /**
   * A null title becomes the text "null" through toString.
   */
  fun setTitle(title: String?) {
    // The title is quoted so that it stays a plain string literal in the script.
    evaluateScript("document.title=${JSONObject.quote(title.toString())}", null)
  }

  /**
   * The caller's callback is not passed on. Each call starts a fresh SelectionActionMode instead.
   */
  override fun startActionMode(callback: ActionMode.Callback?): ActionMode {
    return super.startActionMode(SelectionActionMode())
  }


  /**
   * Same substitution as the single-argument overload, keeping the requested action mode type.
   */
  override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode {
    return super.startActionMode(SelectionActionMode(), type)
  }

  internal var label : String? = WebView::class.simpleName

  internal companion object {
    val cache = HashMap<String, HashMap<String, Any>>()
  }


}
