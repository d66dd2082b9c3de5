package app.newsfeed

import app.social.AuthDialogHost
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import logging.Logger

/**
 * Outcome of a provider sign-in started from a link in the web viewer (DeepLinkWebViewClient):
 * success closes the web viewer, an error is shown in an alert, a cancel leaves the page open.
 */
internal class PurchaseCallback(
    private val consumer: WebViewerFragment.DeepLinkWebViewClient.PurchaseResultConsumer,
    private val service: Service,
    private val providerId: String?
) : AuthDialogHost.Callback {

    private val fragment: WebViewerFragment
        get() = consumer.client.fragment

    override fun onCancel(register: Boolean) {
        fragment.hideProgressDialog()
    }

    override fun onError(message: String?) {
        fragment.hideProgressDialog()
        if (fragment.activity == null || fragment.activity!!.isFinishing) {
            return
        }
        if (message.isNullOrEmpty()) {
            fragment.showErrorAlertDialog(R.string.error_user_authorization)
        } else {
            fragment.showErrorAlertDialog(message)
        }
    }

    override fun onSuccess(primary: String?, register: Boolean) {
        Logger.log("WebViewer", "signed in with $providerId for ${service.name}")
        fragment.hideProgressDialog()
        fragment.finish()
    }
}
