/*
 * Fills the purchase buttons of a payment-options screen with price labels for subscription
 * bundles and sends taps to a PriceListener. Each price comes from the bundle's store product when
 * its currency code parses. Otherwise it comes from the bundle's own price formatting.
 * buildPriceLabel wraps a price in a per-period string template and appends the savings text built
 * by savingsText. bindBundles sorts bundles before pairing them by index with the holder's buttons
 * and the discount list, so callers must order discountInfos to match that sorted order.
 */
package app.paymentoptions

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import app.onboarding.ThumbnailController
import logging.Logger
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale

internal class BundlePriceBinder(var label: String) {

    /**
     * Receives user actions from bound buttons. It is held in the nullable listener field, so taps
     * that happen before a listener is set do nothing.
     */
    interface PriceListener : ThumbnailController.ThumbnailRenderer {
        fun onProductClick(product: IapProduct)
        fun onBundleClick(bundle: Bundle)
        fun onBuyClick(bundleInfo: NewspaperBundleInfo, product: Bundle)
        fun onRefresh()
    }

    internal class BundleOrderComparator : Comparator<Bundle> {
        override fun compare(first: Bundle, second: Bundle): Int {
            // Orders bundles by descending Period ordinal, so the period declared last in the enum
            // comes first. bindBundles relies on this order when it matches discountInfos by
            // index.
            return compareValues(second.periodType.ordinal, first.periodType.ordinal)
        }
    }

    var listener: PriceListener? = null

    /** Hears which publications of a bundle row became visible (the rows' scroll listener). */
    var publicationsListener: com.evsanor.pressreader.android.publications.view.PublicationsSectionView.ScrollListener? = null

    val presenter = ThumbnailController()
    val dateFormat = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())

    /**
     * Binds one buy button. The discount text and the per-period template are used only when
     * withDiscount is true; otherwise the button shows the bare price. A tap reports onBuyClick
     * with both the bundle info and the bundle.
     */
    fun bindButton(
        button: MaterialButton,
        bundle: Bundle,
        bundleInfo: NewspaperBundleInfo,
        withDiscount: Boolean,
        discount: String
    ) {

        button.isVisible = true

        // formatPrice yields null for an unrecognised currency code, and the elvis operator then
        // falls back to the bundle info's own price formatting.
        var priceStr = if (withDiscount) {
            buildPriceLabel(
                button.context,
                bundle,
                bundle.iapProduct?.run { formatPrice(priceValue, currency) } ?: bundleInfo.formatPrice(
                    bundle.getCurrency()
                ),
                discount
            )
        } else {
            bundle.iapProduct?.run { formatPrice(priceValue, currency) } ?: bundleInfo.formatPrice(
                bundle.getCurrency()
            )
        }

        button.text = priceStr
        button.setOnClickListener {
            listener?.onBuyClick(
                bundleInfo,
                bundle
            )
        }

    }

    /**
     * After populateButtons, the holder's button count must not exceed bundles.size, and
     * discountInfos needs at least as many entries. Both lists are indexed by button position
     * without bounds checks.
     */
    fun bindBundles(
        bundles: List<Bundle>,
        discountInfos: List<Pair<Int, Float>>,
        oneMonth: Pair<Int, Float>,
        holder: PaymentOptionsAdapter.BundleCellViewHolder,
        context: Context,
    ) {

        holder.populateButtons(bundles.size)

        val sortedBundles = bundles.sortedWith(BundleOrderComparator())

        val buttons = holder.purchaseButtons
        for (i in 0 until buttons.childCount) {
            val bundle = sortedBundles[i]
            val discountInfo = discountInfos[i]
            // The store product's currency takes priority over the bundle's, which matches the
            // price source chosen in bind.
            val currency = bundle.iapProduct?.currency ?: bundle.getCurrency()
            val discount = savingsText(context, discountInfo, oneMonth, currency)
            (buttons.getChildAt(i) as MaterialButton).bind(bundle, discount)
        }

    }

    /**
     * Each pair holds a month count and a price. For example, with oneMonth = (1, 10f) and
     * discountInfo = (12, 100f), the check gives 10 × 11 − 100 = 10 > 0, so the saving is 10 × 12
     * − 100 = 20, and the formatted 20 is placed into bundle_price_save. With discountInfo = (12,
     * 115f) the check gives −5, so the saving becomes −1 and an empty string is returned.
     */
    fun savingsText(
        context: Context,
        discountInfo: Pair<Int, Float>,
        oneMonth: Pair<Int, Float>,
        currencyFormat: String
    ): String {
        // Savings against buying the same number of months at the monthly price
        val discount = if ((oneMonth.second * (discountInfo.first - oneMonth.first)) - discountInfo.second <= 0) {
            -1.0f
        } else {
            (oneMonth.second * discountInfo.first) - discountInfo.second
        }
        // Non-positive savings, including the −1 sentinel, produce an empty string, which
        // buildPriceLabel treats as no suffix.
        return if (discount > 0) {
            String.format(
                Locale.US,
                context.resources.getString(R.string.bundle_price_save),
                formatPrice(discount.toDouble(), currencyFormat)
            )
        } else {
            ""
        }
    }

    fun buildPriceLabel(context: Context, bundle: Bundle, price: String, discount: String): String {
        // Periods without a template fall back to a bare "%s", so the label is just the price.
        @StringRes val strRes = when (bundle.periodType) {
            Period.BiYearly -> R.string.bundle_price_per_bi_year
            Period.Yearly -> R.string.bundle_price_per_year
            Period.HalfYearly -> R.string.bundle_price_per_half_year
            Period.Quarterly -> R.string.bundle_price_per_quarter
            Period.Monthly -> R.string.bundle_price_per_month
            Period.BiWeekly -> R.string.bundle_price_per_bi_week
            Period.Weekly -> R.string.bundle_price_per_week
            Period.Months -> R.string.bundle_price_per_amount_months
            else -> null
        }

        var result = if (strRes == null) {
            "%s"
        } else {
            val plural = context.resources.getString(strRes)
            // The Months template is formatted with a literal "%s" as its first argument and the
            // period count as its second. This leaves a placeholder for the price to fill in the
            // next step.
            if (bundle.periodType == Period.Months) {
                plural.format("%s", bundle.periodCount)
            } else {
                context.getString(strRes)
            }
        }

        // Locale.US applies only to filling the template. The price is already a localized string
        // built by formatPrice or a fallback.
        result = String.format(Locale.US, result, price)

        if (discount.isNotEmpty()) {
            result = "$result $discount"
        }

        return result
    }

    // Returns null when the currency code is not recognised
    private fun formatPrice(price: Double, currency: String, locale: Locale = Locale.getDefault()): String? {
        // Currency.getInstance throws for an unknown ISO 4217 code. The exception is caught and
        // logged, and callers supply a fallback price. The number layout follows the given locale,
        // while the symbol follows the currency.
        return try {
            val currencyInstance = NumberFormat.getCurrencyInstance(locale)
            currencyInstance.currency = Currency.getInstance(currency)
            currencyInstance.format(price)
        } catch (e: Exception) {
            Logger.log("PriceUtils", "Currency code is wrong ($currency)")
            null
        }
    }

    /**
     * Unlike bindButton, a tap here reports onBundleClick, and the fallback price comes from the
     * bundle itself rather than from a NewspaperBundleInfo. The discount suffix is always passed
     * through, empty or not.
     */
    private fun MaterialButton.bind(bundle: Bundle, discount: String) {
        isVisible = true
        text = buildPriceLabel(
            context,
            bundle,
            bundle.iapProduct?.run { formatPrice(priceValue, currency) } ?: bundle.getFormattedPrice(),
            discount
        )

        setOnClickListener { listener?.onBundleClick(bundle) }
    }

}
