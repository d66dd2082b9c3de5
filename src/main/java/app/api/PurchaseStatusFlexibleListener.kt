/*
 * Android SAX end-text listener whose end handler branches on the status type: a BundleItem sends
 * the text straight to DateFormats.parse, and any other status must first be a SectionItem.
 */
package app.api

import android.sax.EndTextElementListener
import app.bundles.SectionItem as FlexibleBundlePurchaseStatus
import app.bundles.ServiceStatus
import app.bundles.BundleItem as StandardBundlePurchaseStatus
import dates.DateFormats

class PurchaseStatusFlexibleListener(val purchaseStatus: ServiceStatus?) : EndTextElementListener {
    override fun end(body: String?) {
        when (purchaseStatus) {
            is StandardBundlePurchaseStatus -> {
                DateFormats.parse(body)
            }
            else -> {
                // A null status falls through to this branch, because `is` never matches null, and
                // the cast then throws.
                purchaseStatus as FlexibleBundlePurchaseStatus
                DateFormats.parse(body)
            }
        }
    }
}
