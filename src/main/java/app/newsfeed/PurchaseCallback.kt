package app.newsfeed

import app.bundles.ServiceStatus
import app.social.AuthDialogHost
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer
import logging.Logger

/**
 * Two outcomes under one name:
 * - a provider sign-in started from a link in the web viewer (DeepLinkWebViewClient): success
 *   closes the web viewer, an error is shown in an alert, a cancel leaves the page open;
 * - a bundle purchase confirmed in PaymentConfirmationFragment: an OK status shows the receipt
 *   (errors were already shown by PurchaseErrorHandler).
 */
internal class PurchaseCallback(
    private val consumer: WebViewerFragment.DeepLinkWebViewClient.PurchaseResultConsumer?,
    private val service: Service?,
    private val providerId: String?,
    private val paymentFragment: PaymentConfirmationFragment?
) : AuthDialogHost.Callback, Consumer<ServiceStatus> {

    constructor(consumer: WebViewerFragment.DeepLinkWebViewClient.PurchaseResultConsumer, service: Service?, providerId: String?) :
            this(consumer, service, providerId, null)

    constructor(paymentFragment: PaymentConfirmationFragment) : this(null, null, null, paymentFragment)

    private val fragment: WebViewerFragment
        get() = consumer!!.client.fragment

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
        Logger.log("WebViewer", "signed in with $providerId for ${service?.name}")
        fragment.hideProgressDialog()
        fragment.finish()
    }

    override fun accept(status: ServiceStatus?) {
        if (status != null && status.isOk()) {
            paymentFragment?.showReceipt()
        }
    }
}
