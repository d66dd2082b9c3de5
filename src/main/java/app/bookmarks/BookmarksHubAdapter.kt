/*
 * Builds the row list for a home hub: bookmarked articles below optional ad, publication and
 * toggle rows, or, when bookmarks are off, one block of rows for each newspaper that has a latest
 * issue. The constructor reads layout mode, feed type and ad counts from ServiceLocator once,
 * fills items, and keeps headerCount and footerCount. getArticlePosition uses headerCount to shift
 * parent positions past the leading rows, and trimFooter uses footerCount to cut trailing rows.
 * Clicks from the block factory are forwarded to clickListener, binding adjusts RSS section
 * headers, and recycling stores the inner publication list state on its holder.
 */
package app.bookmarks

import android.view.View
import items.AdapterItem
import ads.AdItem
import ads.HubLocation
import ads.HubPosition
import app.article.Article
import app.article3.ParallaxViewHolder
import app.article3.FeedSectionHeaderViewHolder
import app.catalog.NewspaperFiltersKt.createAllFilter
import app.categories.PublicationsHomeViewHolder
import app.collections.ArticleListAdapter
import app.di.AppComponent2 as ServiceLocator
import app.feed.items.ArticleItem
import app.feed.items.BannerItem
import app.feed.items.DatedTitleItem
import app.feed.items.ObjectItem
import app.feed.items.TypedItem
import app.flow.FlowListener
import app.listing.PlaceholderListingItem
import app.listing.ToggleListingItem
import app.newspaper.createSyncStrategy
import app.preview.ArticlePreviewLayoutManager
import app.publication.model.PublicationData
import app.settings2.AppConfig
import app.home.feed.FeedAdapter as OemHubFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import feed.FeedProvider

class BookmarksHubAdapter(private val isRssMode: Boolean, provider: FeedProvider, layoutManager: ArticlePreviewLayoutManager?, listener: FlowListener?, checkBookmarks: Boolean) : ArticleListAdapter(provider, createSyncStrategy(isRssMode), listener, null, layoutManager, SmartFlowView.SmartFlowMode.Bookmarks, false, null, PlaceholderListingItem()) {
    /**
     * Read at click time by the forwarding listener set in init, so it can be assigned after
     * construction.
     */
    @JvmField var clickListener: ItemClickListener? = null
    /**
     * Its value is copied into ToggleListingItem during init, so changing it later does not change
     * that row.
     */
    @JvmField var showSection: Boolean = false
    /**
     * Starts as an empty PublicationData; the banner row and addNewspaperItems read it, so
     * newspaper rows come only from data placed here.
     */
    @JvmField val hubState: PublicationData

    @JvmField val hasBookmarks: Boolean
    /**
     * Count of HOME/TOP ads plus one; for example, one top ad gives 2.
     */
    @JvmField val homeTopCount: Int
    /**
     * Number of rows before the first article, used to offset article positions.
     */
    private val headerCount: Int
    private val footerCount: Int

    init {
        hubState = PublicationData()
        // As an expression, this when must cover every layout mode, so a new mode will not compile
        // until it is mapped.
        val layoutMode = ServiceLocator.getInstance().settings.homeLayoutMode
        val hasPublications = when (layoutMode) {
            AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS -> true
            AppConfig.HomeLayoutMode.RSS_ONLY -> false
        }
        // Bookmark rows are used only when the caller asks for them and the news feed type is not
        // None.
        hasBookmarks = checkBookmarks && (ServiceLocator.getInstance().settings.newsFeedType != AppConfig.NewsFeedType.None)
        homeTopCount = ServiceLocator.getInstance().adManager.countAds(Pair(HubLocation.HOME, HubPosition.TOP)) + 1
        val adCount = ServiceLocator.getInstance().adManager.countAds(Pair(HubLocation.HOME, HubPosition.TOP), Pair(HubLocation.HOME, HubPosition.INLINE))
        // Example: with publications and an adCount of 2, headerCount is 2 + 1 + 2 = 5 and
        // footerCount is 2 + 2 = 4; the +1 matches the toggle row added below.
        headerCount = (if (hasPublications) 2 else 0) + 1 + adCount
        footerCount = (if (hasPublications) 2 else 0) + adCount

        (blockFactory as OemHubFlowBlockViewHolderFactory).listener = object : OemHubFlowBlockViewHolderFactory.ItemClickListener {
            override fun onItemClick(view: View) {
                // Forwards factory clicks to whatever clickListener holds at that moment; a null
                // listener drops the click.
                clickListener?.onItemClick(view)
            }
        }

        // Row order: top ad, section header and banner when publications are shown, inline ad,
        // then the toggle row.
        if (hasBookmarks) {
            val topAd = ServiceLocator.getInstance().adManager.findAd<AdItem>(HubLocation.HOME, HubPosition.TOP)
            if (topAd != null) {
                items.add(AdapterItem(ObjectItem(topAd)))
            }
            if (hasPublications) {
                items.add(AdapterItem(TypedItem(TypedItem.FeedSectionType.NEWSPAPER)))
                items.add(AdapterItem(BannerItem(hubState)))
            }

            val adInline = ServiceLocator.getInstance().adManager.findAd<AdItem>(HubLocation.HOME, HubPosition.INLINE)
            if (adInline != null) {
                items.add(AdapterItem(ObjectItem(adInline)))
            }
            items.add(AdapterItem(ToggleListingItem(showSection)))
            // selectedIndex is set to -1 before refreshItems runs over the new rows.
            selectedIndex = -1
            refreshItems()
        } else {
            addNewspaperItems()
        }
    }

    override fun trimFooter() {
        if (hasBookmarks) {
            // Removes from the end downward so earlier indices do not shift; example: 10 rows with
            // footerCount 4 removes indices 9 to 5 and keeps 5 rows, while a shorter list removes
            // nothing.
            for (index in (items.size - 1) downTo (footerCount + 1)) {
                items.removeAt(index)
            }
        }
    }

    override fun getArticlePosition(article: Article?): Int {
        // Example: a parent position of 0 with headerCount 5 becomes adapter position 5.
        return headerCount + super.getArticlePosition(article)
    }

    override fun onViewRecycled(holder: ParallaxViewHolder<*>) {
        super.onViewRecycled(holder)
        if (holder is PublicationsHomeViewHolder) {
            val holder = holder as PublicationsHomeViewHolder
            // The inner adapter is reset and its recycler state is saved on the holder before the
            // view is reused.
            holder.publicationsHomeView.adapter.reset()
            holder.savedState = holder.publicationsHomeView.getRecyclerState()
        }
    }

    override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the parent bind so the divider setting is applied last.
        updateRssHolder(position, holder)
    }

    override fun setSpans(result: MutableList<AdapterItem>): MutableList<AdapterItem> {
        if (isRssMode) {
            // In RSS mode every row gets span 1 and the same list is returned, skipping the parent
            // span rules.
            result.forEach { it.span = 1 }
            return result
        }
        return super.setSpans(result)
    }

    fun addNewspaperItems() {
        // Newspapers without an entry in latestIssues add no rows; each match adds an optional top
        // ad, a dated title, a banner and an optional inline ad.
        hubState.newspapers.forEach { item ->
            val npid = item.newspaper.cid
            val passes = hubState.latestIssues[npid]
            if (passes != null) {
                val topAd = ServiceLocator.getInstance().adManager.findAd<AdItem>(HubLocation.HOME, HubPosition.TOP)
                if (topAd != null) {
                    items.add(AdapterItem(ObjectItem(topAd)))
                }
                // A missing title is shown as an empty string.
                val title: String = item.newspaper.title ?: ""
                val date = item.newspaper.latestIssueDate
                items.add(AdapterItem(DatedTitleItem(TypedItem.FeedSectionType.NEWSPAPER, title, npid, date, false)))

                // Each banner gets its own PublicationData built from the shared thumbnail URL, an
                // all filter and that newspaper's latest issues.
                val catalog = PublicationData(false, hubState.thumbnailUrl, createAllFilter(), emptyList(), passes)
                items.add(AdapterItem(BannerItem(catalog)))

                val adInline = ServiceLocator.getInstance().adManager.findAd<AdItem>(HubLocation.HOME, HubPosition.INLINE)
                if (adInline != null) {
                    items.add(AdapterItem(ObjectItem(adInline)))
                }
            }
        }
    }

    private fun updateRssHolder(position: Int, holder: ParallaxViewHolder<*>) {
        val item = items[position].item
        // This applies only outside RSS mode, to TypedItem rows of the RSS section type.
        val isRssSection = !(isRssMode) && (item is TypedItem) && (item.type == TypedItem.FeedSectionType.RSS)
        if (holder is FeedSectionHeaderViewHolder && isRssSection) {
            // On the last row there is no next item, so the divider is hidden.
            val nextItem = if (position + 1 < items.size) items[position + 1].item else null
            // the divider is shown only when the next article has no cover image
            val bottom = nextItem is ArticleItem && nextItem.article.coverImage == null
            holder.setBottomDividerVisible(bottom)
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: View)
    }
}
