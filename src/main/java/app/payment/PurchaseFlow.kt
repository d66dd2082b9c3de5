/*
 * Declares the contract for an in-app purchase flow: callers start a product purchase or bundle
 * options with an Activity, forward activity results, and close the flow. Progress comes back
 * through two LiveData streams, the PurchaseEvent stream and a loading flag. Several events carry
 * nullable callbacks that take a value back from the observer.
 */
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
     * Takes the same three values as Activity.onActivityResult, so a host can forward its results
     * here; OpenScreen and OpenPaymentConfirmation carry a requestCode to start screens with and
     * match here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun close()

    /**
     * Because this is LiveData, the latest event is delivered again to any observer that
     * subscribes later, such as after a configuration change.
     */
    fun getEvents(): LiveData<PurchaseEvent>
    fun getLoading(): LiveData<Boolean>

    sealed class PurchaseEvent {

        enum class AccountScreen {
            RegisterAccount,
            AuthorizeAccount,
            Confirmation
        }
        //navigation
        data class OpenScreen(
            @JvmField
            val screen: AccountScreen,
            @JvmField
            val args: android.os.Bundle?,
            @JvmField
            val requestCode: Int
        ) : PurchaseEvent()

        object Close : PurchaseEvent()

        data class OpenAvailableNewspaper(
            @JvmField
            val getIssuesResponse: GetIssuesResponse,
        ) : PurchaseEvent()

        data class DownloadAvailableNewspaper(
            @JvmField
            val getIssuesResponse: GetIssuesResponse,
        ) : PurchaseEvent()

        // The callback is nullable, so an observer must handle an error that has nothing to
        // invoke.
        data class ShowNetworkError(@JvmField val callback: (() -> Unit)?) : PurchaseEvent()

        // googlePurchase is nullable, so an order can be started without a Google Play Purchase;
        // completion receives a single Boolean.
        data class StartOrder(
            @JvmField
            val getIssuesResponse: GetIssuesResponse,
            @JvmField
            val googlePurchase: Purchase?,
            @JvmField
            val completion: ((starTrialOrder: Boolean) -> Unit)?
        ) : PurchaseEvent()

        data class SelectService(
            @JvmField
            val allServices: List<Service>?,
            @JvmField
            val callback: ((service: Service) -> Unit)?
        ) : PurchaseEvent()

        // Every field except fromTrialBanner and requestCode is nullable, so an observer must cope
        // with any of them missing.
        data class OpenPaymentConfirmation(
            @JvmField
            val bundleProduct: BundleProduct?,
            @JvmField
            val subscription: Subscription?,
            @JvmField
            val bundle: Bundle?,
            @JvmField
            val newspaperBundle: NewspaperBundleInfo?,
            @JvmField
            val service: Service?,
            @JvmField
            val fromTrialBanner: Boolean,
            @JvmField
            val requestCode: Int,
            @JvmField
            val getIssuesResponse: GetIssuesResponse?,
            @JvmField
            val billingInfo: BillingInfoUiData?
        ) : PurchaseEvent()

        object Dismiss : PurchaseEvent()

        data class Finish(@JvmField val code: Int) : PurchaseEvent()

        // The callback takes an Activity and a count of loaded images.
        data class GetThumbnailMetrics(
            @JvmField
            val callback: ((activity: Activity, loadedImages: Int) -> Unit)?
        ) : PurchaseEvent()
    }
}
