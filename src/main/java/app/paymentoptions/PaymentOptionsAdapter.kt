/*
 * Shows payment options in a RecyclerView: bundle cells, single-issue purchase cells, a
 * restore-purchases link and a privacy-policy footer. Each item's numeric type picks a holder and
 * layout in onCreateViewHolder. onBindViewHolder then fills that holder based on the item's
 * subclass, and hands price text, button binding and thumbnail loading to the BundlePriceBinder
 * listener. Bundle cells contain a nested publications list. Its state is saved when the row is
 * recycled and passed back on the next bind with the same key. DiffUtil treats items as the same
 * cell when type and key match, and as unchanged when they are equal.
 */
package app.paymentoptions

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DimensionUtils
import app.di.AppComponent2
import app.list.NullSafeListAdapter
import logging.Logger
import app.newspaper.viewInflater
import app.sort.BundleItem as CellInfo
import app.text.links.LinkUtils
import com.google.android.material.button.MaterialButton
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

internal class PaymentOptionsAdapter(@JvmField internal val listener: BundlePriceBinder) :
    NullSafeListAdapter<CellInfo<*>, PaymentOptionsAdapter.CellViewHolder>(DIFF_CALLBACK) {

    /**
     * Maps a bundle cell's key to the nested publications list state saved by onViewRecycled. The
     * bind branches read it back so a returning row gets its earlier state. A key with no entry
     * yields null state.
     */
    private val recycledStates = mutableMapOf<Any, Parcelable?>()

    /**
     * The returned type must be one that onCreateViewHolder handles. Any other value gets an empty
     * placeholder View and no binding.
     */
    override fun getItemViewType(position: Int) = getItem(position).type

    override fun onBindViewHolder(holder: CellViewHolder, position: Int) {
        val item = getItem(position)

        // Each branch casts the holder to the class that onCreateViewHolder made for that item's
        // type. A subclass whose type maps to a different holder would throw ClassCastException
        // here.
        when (item) {
            is CellInfo.GroupBundles -> {
                holder as BundleCellViewHolder

                // The key must be set before the state lookup. onViewRecycled later files the list
                // state under this same key.
                holder.key = item.data().catalogId
                val state = holder.key?.let { recycledStates[it] }
                val context = holder.itemView.context
                holder.titleView.text = item.data().title
                holder.publicationsList.bind(
                    item.publications.toHubItemViewPublications(),
                    listener.publicationsListener,
                    state
                )
                // The listener fills subtitle and purchase buttons for group bundles, using the
                // whole price and savings lists.
                listener.bindBundles(
                    item.bundles,
                    item.prices.value,
                    item.savings.value,
                    holder,
                    context
                )
            }
            is CellInfo.FeaturedBundles -> {
                holder as BundleCellViewHolder

                // Featured bundles use item.key() rather than a catalog id, so their saved state
                // is stored under the same key DiffUtil compares.
                holder.key = item.key()
                val state = holder.key?.let { recycledStates[it] }
                val context = holder.itemView.context
                // The title is a fixed string resource, not data from the item.
                holder.titleView.text =
                    context.resources.getString(R.string.bundle_all_you_can_read_title)
                holder.publicationsList.bind(
                    item.publications.toHubItemViewPublications(),
                    listener.publicationsListener,
                    state
                )
                listener.bindBundles(
                    item.bundles,
                    item.prices.value,
                    item.savings.value,
                    holder,
                    context
                )
            }
            is CellInfo.TitleBundles -> {
                holder as BundleCellViewHolder

                // The key is the catalog id of the first element of the item's data pair.
                holder.key = item.data().first.catalogId
                val state = holder.key?.let { recycledStates[it] }
                val context = holder.itemView.context
                // first() throws NoSuchElementException if publications is empty, so a title
                // bundle needs at least one publication.
                val newspaper = item.publications.first().newspaper
                holder.titleView.text = String.format(
                    context.resources.getString(R.string.bundle_title_subscription_title),
                    item.publications.first().newspaper.title
                )
                // Without a schedule the subtitle is cleared explicitly. Otherwise a recycled
                // holder would keep the previous item's subtitle.
                if (newspaper.schedule != null) {
                    val schedule = newspaper.schedule.toString(context)
                    holder.subtitleView.text = String.format(
                        context.resources.getString(R.string.bundle_title_subscription_subtitle),
                        schedule
                    )
                } else {
                    holder.subtitleView.text = ""
                }
                holder.publicationsList.bind(
                    item.publications.toHubItemViewPublications(),
                    listener.publicationsListener,
                    state
                )
                val bundles = item.bundles
                // Buttons are rebuilt to match the bundle count. With 3 bundles, 3 buttons are
                // inflated, so buttonCount is 3 and the loop reads bundles[0..2] and
                // prices.value[0..2]. prices.value needs at least that many entries.
                holder.populateButtons(bundles.size)
                val buttonCount = holder.purchaseButtons.childCount
                for (i in 0 until buttonCount) {
                    val bundleInfo = bundles[i]
                    val price = item.prices.value[i]
                    // Unlike price, the savings value is the whole savings.value, passed unchanged
                    // to every button.
                    val saving = item.savings.value
                    val bundle = bundleInfo.first
                    // Falls back to the bundle's own currency when there is no store product.
                    val currency = bundle.iapProduct?.currency ?: bundle.getCurrency()
                    val priceText = listener.savingsText(context, price, saving, currency)
                    listener.bindButton(
                        holder.purchaseButtons.getChildAt(i) as MaterialButton,
                        bundleInfo.first,
                        bundleInfo.second,
                        true,
                        priceText
                    )
                }
            }
            is CellInfo.SingleIssueProduct -> {
                holder as SingleIssueCellViewHolder

                // This throws NullPointerException when a single-issue product has no issue.
                val issue = item.issue!!
                val titleRes =
                    if (!item.isLatest) R.string.order_buy_this_issue else R.string.order_buy_latest_issue
                holder.buyTitleView.text = holder.itemView.context.getString(titleRes)
                holder.dateView.text = listener.dateFormat.format(issue.issueDate)
                val button = holder.purchaseButton
                val product = item.data()
                button.visibility = View.VISIBLE
                val price = product.price
                val currency = product.currency
                var priceText: String? = null
                val locale = Locale.getDefault()
                try {
                    // For example, with an en_US locale, currency "USD" and price 4.99, this
                    // yields "$4.99". Currency.getInstance throws for an unknown code. The catch
                    // logs it and leaves priceText null, so the button shows no text.
                    val currencyInstance = NumberFormat.getCurrencyInstance(locale)
                    currencyInstance.currency = Currency.getInstance(currency)
                    priceText = currencyInstance.format(price)
                } catch (e: Exception) {
                    Logger.log("PriceUtils", "Currency code is wrong ($currency)")
                }
                button.text = priceText
                // The click listener keeps the whole product, so a purchase acts on this exact
                // product.
                button.setOnClickListener(IapPurchaseClickListener(listener, product))
                holder.dateView.text = listener.dateFormat.format(issue.issueDate)
                // The thumbnail is identified by the issue's cid and date.
                // SingleIssueThumbnailListener receives the holder to update once loading
                // finishes.
                val newspaperInfo = NewspaperInfo.create(issue.cid, issue.issueDate)
                listener.presenter.load(
                    holder.imageView,
                    newspaperInfo,
                    SingleIssueThumbnailListener(holder)
                )
            }
            is CellInfo.Restore -> {
                holder as RestorePurchasesViewHolder
                // Only the click listener is rebound; the text comes from the layout.
                holder.restorePurchasesView.setOnClickListener(RestorePurchasesClickListener(listener))
            }
            is CellInfo.SingleIssueBundle -> {
                holder as SingleIssueCellViewHolder

                val info = item.data()
                val titleRes =
                    if (!item.isLatest) R.string.order_buy_this_issue else R.string.order_buy_latest_issue
                holder.buyTitleView.text = holder.itemView.context.getString(titleRes)
                holder.dateView.text = listener.dateFormat.format(info.issueDate)
                // Empty price text is passed here, so whatever the button shows depends on
                // bindButton.
                listener.bindButton(holder.purchaseButton, item.bundle, info, false, "")
                holder.dateView.text = listener.dateFormat.format(info.issueDate)
                // This uses bundleCid rather than an issue cid, and a separate thumbnail listener
                // class from the product branch.
                val newspaperInfo = NewspaperInfo.create(info.bundleCid, info.issueDate)
                listener.presenter.load(
                    holder.imageView,
                    newspaperInfo,
                    BuyLatestThumbnailListener(holder)
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellViewHolder {
        val inflater = parent.viewInflater
        return when (viewType) {
            // Types 1–3 share the bundle layout; the bind branches tell the bundle kinds apart.
            1, 2, 3 ->
                BundleCellViewHolder(
                    inflater.inflate(R.layout.oem_payment_options_bundle_cell, parent, false)
                )
            // No branch in onBindViewHolder handles this holder. All its content is set once in
            // its init block.
            5 ->
                PrivacyPolicyViewHolder(
                    inflater.inflate(R.layout.oem_payment_options_privacy_policy, parent, false)
                )
            6 ->
                RestorePurchasesViewHolder(
                    inflater.inflate(R.layout.oem_payment_options_restore_purchases, parent, false)
                )
            4 ->
                SingleIssueCellViewHolder(
                    inflater.inflate(R.layout.oem_payment_options_single_issue_cell, parent, false)
                )
            // Types 4 and 7 share the single-issue layout and holder class.
            7 ->
                SingleIssueCellViewHolder(
                    inflater.inflate(R.layout.oem_payment_options_single_issue_cell, parent, false)
                )
            else -> CellViewHolder(View(parent.context))
        }
    }

    override fun onViewRecycled(holder: CellViewHolder) {
        super.onViewRecycled(holder)
        // Only bundle cells keep state. The state is read before clearing the subscription, while
        // the nested list still holds it, so the next bind with the same key can restore it.
        if (holder is BundleCellViewHolder) {
            holder.key?.let { key ->
                recycledStates[key] = holder.publicationsList.recyclerState
            }
            holder.publicationsList.subscription.clear()
        }
    }

    // region nested

    open class CellViewHolder(root: View): RecyclerView.ViewHolder(root)

    internal class BundleCellViewHolder(root: View) : CellViewHolder(root) {
        val titleView: TextView = root.findViewById(R.id.title)
        val subtitleView: TextView = root.findViewById(R.id.subtitle)
        val publicationsList: BundlePaymentOptionsPublicationsView = root.findViewById(R.id.list)
        val purchaseButtons: LinearLayout = root.findViewById(R.id.purchase_buttons)

        /**
         * Stays null until the first bind sets it. A null key means nothing is saved on recycle.
         */
        var key: Any? = null

        internal fun populateButtons(size: Int) {
            // Views are cleared on every call, so the button count always equals size, and size 0
            // leaves the row with no buttons.
            purchaseButtons.removeAllViews()
            for (i in 0 until size) {
                // The first button is shown as selected.
                purchaseButtons.addView(
                    purchaseButtons.viewInflater.inflate(
                        if (i == 0) R.layout.payment_options_button_selected
                        else R.layout.payment_options_button,
                        purchaseButtons, false
                    )
                )
            }

        }
    }

    internal class SingleIssueCellViewHolder(root: View) : CellViewHolder(root) {
        val buyTitleView: TextView = root.findViewById(R.id.buy_title)
        val imageView: PRImageView = root.findViewById(R.id.image)
        val dateView: TextView = root.findViewById(R.id.date)
        val purchaseButton: MaterialButton = root.findViewById(R.id.purchase_button)

        /**
         * Runs once per holder, not per bind. On non-tablets the button's RelativeLayout params
         * get width 0 and are aligned to the parent's right edge. The cast throws if the button's
         * parent is not a RelativeLayout.
         */
        init {
            imageView.needFillVertically = false
            if (!DimensionUtils.isTablet()) {
                (purchaseButton.layoutParams as RelativeLayout.LayoutParams).run {
                    width = 0
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
        }
    }

    internal class RestorePurchasesViewHolder(root: View): CellViewHolder(root) {
        val restorePurchasesView: TextView = root.findViewById(R.id.tv_restore_purchases)
    }

    internal class PrivacyPolicyViewHolder(root: View): CellViewHolder(root) {
        init {
            val textView = root.findViewById<TextView>(R.id.text)
            // The footer string is parsed as HTML and cast to Spannable so the next line can edit
            // its link spans in place.
            val userAgreement = Html.fromHtml(
                AppComponent2.getInstance().appContext.getString(R.string.bundle_footer_text)
            ) as Spannable
            URLSpanNoUnderline.removeUnderlines(userAgreement)
            textView.text = userAgreement
            // Without a movement method the links would be drawn but not respond to taps.
            textView.movementMethod = LinkUtils.createMovementMethod(root.context)
            textView.setLinkTextColor(
                ContextCompat.getColor(root.context, R.color.pressreader_main_green)
            )
        }
    }

    companion object {
        internal val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CellInfo<*>>() {
            override fun areItemsTheSame(
                oldCellInfo: CellInfo<*>,
                newCellInfo: CellInfo<*>
            ): Boolean {
                // Two cells with the same key but different types count as different items, so
                // DiffUtil removes one and inserts the other instead of rebinding.
                return oldCellInfo.type == newCellInfo.type &&
                        oldCellInfo.key() == newCellInfo.key()
            }

            override fun areContentsTheSame(
                oldCellInfo: CellInfo<*>,
                newCellInfo: CellInfo<*>
            ): Boolean {
                // Uses the items' equals, so any field difference seen by equals triggers a
                // rebind.
                return oldCellInfo == newCellInfo
            }
        }
    }

    // endregion
}
