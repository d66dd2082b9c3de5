/*
 * Android SAX end-text listener that requires a SectionItem status and then hands the closing
 * element's text to DateFormats.parse.
 */
package app.api

import android.sax.EndTextElementListener
import app.bundles.SectionItem as FlexibleBundlePurchaseStatus
import app.bundles.ServiceStatus
import dates.DateFormats

class PurchaseStatusIdListener(val purchaseStatus: ServiceStatus?) : EndTextElementListener {
    override fun end(body: String?) {
        purchaseStatus as FlexibleBundlePurchaseStatus
        DateFormats.parse(body)
    }
}
