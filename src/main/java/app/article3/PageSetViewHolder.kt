/*
 * Shows a bookmarked page set: its page thumbnails, the publication masthead, a page count and the
 * first page's text as the date. bindItem first looks the issue up in the filter repository. If
 * that issue has a masthead, the URL is built locally and bindPageSet runs at once. Otherwise the
 * page set is fetched, mapped to an issue and bound on the main thread, or bound without a
 * masthead on error. release cancels image loads and disposes pending fetches, so a late response
 * is not delivered to a recycled holder.
 */
package app.article3

import android.view.View
import android.widget.TextView
import app.di.AppComponent2
import app.feed.items.FeedItem
import app.feed.items.PromoItem
import app.flow.FlowListener
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.PageSetApi
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView.SmartFlowMode
import smartflow.SmartFlowConfig
import app.analytics.DimensionUtils
import app.image.GlideRegistrar
import app.preview.ArticlePreviewLayoutManager
import promo.PromoData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.odyssey.Odyssey

class PageSetViewHolder(view: View) : ParallaxViewHolder<FeedItem>(view) {
    /** The form BookmarkViewTypeFactory calls, new PageSetViewHolder(view, null); the second argument is not used. */
    constructor(view: View, @Suppress("UNUSED_PARAMETER") marker: Any?) : this(view)

    /**
     * Set at the start of each bindItem; reading it before the first bind throws.
     */
    lateinit var service: Service
    val status: TextView = view.findViewById(R.id.status)
    val pagesAmount: TextView = view.findViewById(R.id.tv_pages_amount)
    val date: TextView = view.findViewById(R.id.tv_date)
    val pagesFrame: PageSetView = view.findViewById(R.id.pages_frame)
    val contextMenu: View = view.findViewById(R.id.image_contextMenu)
    /**
     * Holds the page-set fetches started by bindItem; release clears it, which disposes them.
     */
    val subscriptions = CompositeDisposable()

    override fun release() {
        GlideRegistrar.clear(pagesFrame.context, pagesFrame.imageTargets)
        subscriptions.clear()
    }

    override fun bindItem(
        service: Service,
        item: FeedItem,
        listener: FlowListener,
        @Suppress("UNUSED_PARAMETER") odyssey: Odyssey?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        @Suppress("UNUSED_PARAMETER") mode: SmartFlowMode
    ) {
        @Suppress("LocalVariableName")
        val promoItem = item as PromoItem
        this.service = service
        @Suppress("LocalVariableName")
        val promo = promoItem.data

        val issue = AppComponent2.getInstance().getFilterRepository().findCatalogItem(promo.id)

        if (issue != null && issue.masthead != null) {
            val mastheadHeight = status.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
            // The colour image is preferred over the white one, and null results when neither
            // exists. Example: baseUrl + colorImageId + "?encoding=png&height=" + the masthead
            // height in pixels.
            val mastheadUrl = issue.masthead?.run {
                if (colorImageId != null) "${(SmartFlowConfig.getInstance().getValue() as SmartFlowConfig).baseUrl}$colorImageId?encoding=png&height=$mastheadHeight"
                else if (whiteImageId != null) "${(SmartFlowConfig.getInstance().getValue() as SmartFlowConfig).baseUrl}$whiteImageId?encoding=png&height=$mastheadHeight"
                else null
            }
            bindPageSet(promo, issue.name, mastheadUrl, issue.isSelected, listener, articlePreviewLayoutManager)
        } else subscriptions.add(PageSetApi.fetchPageSet(service, promo.url)
            .map(IssueMapper<com.google.gson.JsonElement, com.evsanor.pressreader.android.core.net.IssueApi.Issue>(service))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ issueModel ->
                bindPageSet(promo, issueModel.name, issueModel.masthead, issueModel.isSelected, listener, articlePreviewLayoutManager)
            }) {
                // On a failed fetch the pages are still bound, with no masthead name or URL and
                // not selected.
                bindPageSet(promo, null, null, false, listener, articlePreviewLayoutManager)
            })
    }

    private fun bindPageSet(
        promo: PromoData,
        mastheadName: String?,
        mastheadUrl: String?,
        isSelected: Boolean,
        listener: FlowListener?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager?
    ) {
        pagesFrame.setOuterPaddingNeeded(false)
        pagesFrame.bindPages(promo.pages, promo.pageSetId, isSelected, false, listener, articlePreviewLayoutManager)
        ArticleViewHelper.INSTANCE.loadMasthead(mastheadName, mastheadUrl, status)

        // The singular string is used for exactly one page and the plural otherwise, and
        // String.format inserts the count.
        pagesAmount.text = String.format(pagesAmount.context.getString(
            if (promo.pages.size == 1) R.string.article_flow_bookmarks_page_set_page_amount
            else R.string.article_flow_bookmarks_page_set_pages_amount), promo.pages.size)

        val pageSetFrameBackgroundRes: Int

        // With more than one page, 2 dp of right and bottom padding lets the stacked-pages
        // background show behind the frame; a single page gets no padding and a transparent
        // background.
        if (promo.pages.size > 1) {
            pagesFrame.setPadding(0, 0, DimensionUtils.dpToPx(2), DimensionUtils.dpToPx(2))
            pageSetFrameBackgroundRes = R.drawable.bookmarks_multiple_page_set_background
        } else {
            pagesFrame.setPadding(0, 0, 0, 0)
            pageSetFrameBackgroundRes = android.R.color.transparent
        }

        pagesFrame.setBackgroundResource(pageSetFrameBackgroundRes)

        // Reads the first page, so an empty pages list throws here.
        date.text = promo.pages[0].text

        // Both click listeners are replaced on every bind so they act on the current promo.
        itemView.setOnClickListener(OpenPageSetListener(promo, listener))
        contextMenu.setOnClickListener(ContextMenuClickListener(this, listener, promo))
    }
}
