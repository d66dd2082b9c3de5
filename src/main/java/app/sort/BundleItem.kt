package app.sort

import app.paymentoptions.BundlePriceBinder
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * One row of the payment options list (IssuesViewModel builds them, PaymentOptionsAdapter shows
 * them). [type] is the adapter's view type: 1-3 bundle rows, 4 and 7 single-issue rows, 5 the
 * privacy-policy footer, 6 restore purchases, anything else a blank padding row. [key] identifies
 * the row across updates (same type and key = same row); equality compares the contents.
 *
 * Bundle rows carry their prices as (months, price) pairs and the reference of the savings: the
 * shortest bundle as (months, price per month). Paid through the store, the store price counts.
 */
abstract class BundleItem<T>(@JvmField val type: Int) {
    abstract fun data(): T
    open fun key(): Any? = data()

    override fun equals(other: Any?): Boolean =
        other is BundleItem<*> && other.javaClass == javaClass && other.type == type && contentsOf(other) == contentsOf(this)

    override fun hashCode(): Int = 31 * type + contentsOf(this).hashCode()

    /** Bundles of the same set of titles (view type 1); the row is named after the first. */
    class GroupBundles(val bundles: List<Bundle>, val publications: List<HubItem.Newspaper>) : BundleItem<Bundle>(1) {
        /** Ordered as the buttons are (BundlePriceBinder.bindBundles sorts the same way). */
        val prices: Lazy<List<Pair<Int, Float>>> = lazy { monthPrices(bundles.sortedWith(BundlePriceBinder.BundleOrderComparator())) }
        val savings: Lazy<Pair<Int, Float>> = lazy { monthlyReference(prices.value) }
        override fun data(): Bundle = bundles.first()
        override fun key(): Any? = data().catalogId
    }

    /** The paid bundles open to every title (view type 2, "all you can read"). */
    class FeaturedBundles(val bundles: List<Bundle>, val publications: List<HubItem.Newspaper>) : BundleItem<List<Bundle>>(2) {
        val prices: Lazy<List<Pair<Int, Float>>> = lazy { monthPrices(bundles.sortedWith(BundlePriceBinder.BundleOrderComparator())) }
        val savings: Lazy<Pair<Int, Float>> = lazy { monthlyReference(prices.value) }
        override fun data(): List<Bundle> = bundles
        override fun key(): Any? = "all_you_can_read"
    }

    /** The subscriptions of one title (view type 3), each with the bundle info of that title. */
    class TitleBundles(val bundles: List<Pair<Bundle, NewspaperBundleInfo>>, val publications: List<HubItem.Newspaper>) :
        BundleItem<Pair<Bundle, NewspaperBundleInfo>>(3) {
        /** In the order of [bundles]; the title's own price when the store has none. */
        val prices: Lazy<List<Pair<Int, Float>>> = lazy {
            bundles.map { (bundle, info) -> bundle.issuesPerYear to (bundle.iapProduct?.priceValue?.toFloat() ?: info.price) }
        }
        val savings: Lazy<Pair<Int, Float>> = lazy { monthlyReference(prices.value) }
        override fun data(): Pair<Bundle, NewspaperBundleInfo> = bundles.first()
        override fun key(): Any? = data().first.catalogId
    }

    /** A store product selling this one issue (view type 4). */
    class SingleIssueProduct(val product: IapProduct, val issue: GetIssuesResponse?, val isLatest: Boolean) : BundleItem<IapProduct>(4) {
        override fun data(): IapProduct = product
        override fun key(): Any? = product.sku
    }

    /** The privacy policy / terms footer (view type 5). */
    class Footer : BundleItem<Unit>(5) {
        override fun data() = Unit
    }

    /** Restore earlier store purchases (view type 6). */
    class Restore : BundleItem<Unit>(6) {
        override fun data() = Unit
    }

    /** A prepaid bundle that gives this one issue (view type 7). */
    class SingleIssueBundle(val info: NewspaperBundleInfo, val bundle: Bundle, val isLatest: Boolean) : BundleItem<NewspaperBundleInfo>(7) {
        override fun data(): NewspaperBundleInfo = info
        override fun key(): Any? = bundle.catalogId
    }

    /** Blank space below the footer (no view type of its own). */
    class FooterPadding : BundleItem<Unit>(0) {
        override fun data() = Unit
    }

    companion object {
        private fun contentsOf(item: BundleItem<*>): List<Any?> = when (item) {
            is GroupBundles -> listOf(item.bundles, item.publications)
            is FeaturedBundles -> listOf(item.bundles, item.publications)
            is TitleBundles -> listOf(item.bundles, item.publications)
            is SingleIssueProduct -> listOf(item.product, item.issue, item.isLatest)
            is SingleIssueBundle -> listOf(item.info, item.bundle, item.isLatest)
            else -> emptyList()
        }

        /** (months of the bundle's period, price): the store price when there is a store product. */
        private fun monthPrices(bundles: List<Bundle>): List<Pair<Int, Float>> =
            bundles.map { it.issuesPerYear to (it.iapProduct?.priceValue?.toFloat() ?: it.price ?: 0f) }

        /** One month at the price per month of the shortest period: what the other periods are compared with. */
        private fun monthlyReference(prices: List<Pair<Int, Float>>): Pair<Int, Float> {
            val shortest = prices.filter { it.first > 0 }.minByOrNull { it.first } ?: return 1 to 0f
            return 1 to shortest.second / shortest.first
        }
    }
}
