package app.payment

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.registration.BillingInfoUiData
import com.evsanor.pressreader.android.registration.Subscription

interface PurchaseFlow {

    enum class PurchaseStep {
        Landing,
        PaymentOptions,
        SingleIssue
    }

    fun purchaseProduct(activity: Activity, product: IapProduct, switchToWallet: Boolean)
    fun showBundleOptions(
        activity: Activity,
        bundle: Bundle,
        newspaperBundle: NewspaperBundleInfo
    )

    /**
     * Takes the same parameters as Activity.onActivityResult, so a host can forward its result
     * here unchanged.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun close()

    fun getEvents(): LiveData<PurchaseEvent>
    fun getLoading(): LiveData<Boolean>

    /**
     * Sealed, so a when expression over PurchaseEvent must handle every subclass, and adding an
     * event breaks such handlers until they cover it.
     */
    sealed class PurchaseEvent {

        enum class AccountScreen {
            RegisterAccount,
            AuthorizeAccount,
            Confirmation
        }
        //navigation
        data class OpenScreen(
            val screen: AccountScreen,
            val args: android.os.Bundle?,
            val requestCode: Int
        ) : PurchaseEvent()

        object Close : PurchaseEvent()

        data class OpenAvailableNewspaper(
            val getIssuesResponse: GetIssuesResponse,
        ) : PurchaseEvent()

        data class DownloadAvailableNewspaper(
            val getIssuesResponse: GetIssuesResponse,
        ) : PurchaseEvent()

        // Lambdas compare by reference, so two events holding different callbacks are never equal
        // despite being data classes.
        data class ShowNetworkError(val callback: (() -> Unit)?) : PurchaseEvent()

        data class StartOrder(
            val getIssuesResponse: GetIssuesResponse,
            val googlePurchase: Purchase?,
            val completion: ((starTrialOrder: Boolean) -> Unit)?
        ) : PurchaseEvent()

        data class SelectService(
            val allServices: List<Service>?,
            val callback: ((service: Service) -> Unit)?
        ) : PurchaseEvent()

        data class OpenPaymentConfirmation(
            val bundleProduct: BundleProduct?,
            val subscription: Subscription?,
            val bundle: Bundle?,
            val newspaperBundle: NewspaperBundleInfo?,
            val service: Service?,
            val fromTrialBanner: Boolean,
            val requestCode: Int,
            val getIssuesResponse: GetIssuesResponse?,
            val billingInfo: BillingInfoUiData?
        ) : PurchaseEvent()

        object Dismiss : PurchaseEvent()

        data class Finish(val code: Int) : PurchaseEvent()

        data class GetThumbnailMetrics(
            val callback: ((activity: Activity, loadedImages: Int) -> Unit)?
        ) : PurchaseEvent()
    }
}
