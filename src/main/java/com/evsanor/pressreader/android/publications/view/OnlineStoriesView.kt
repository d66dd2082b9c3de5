/*
 * A RecyclerView that serves as the flow listener for a top-news list and handles only a few of
 * the listener callbacks. It opens an article through the navigation controller and refreshes the
 * adapter through the callback it passes along. It also opens the issues list, opens a collections
 * screen when the RSS icon is clicked, and toggles bookmarks. The other callbacks have empty
 * bodies. bookmarksFeed and topNewsAdapter are assigned from outside and read later, and the
 * companion's refreshItem redraws one article after a bookmark change.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.di.AppComponent2 as ServiceLocator
import app.article.Article
import app.article.Article2 as ArticleMeta
import androidx.core.os.bundleOf
import app.catalog.Category
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.content.BookmarkHelper as ArticleLoader
import app.content.Attachment
import app.pageset.PageSet
import feed.BookmarksFeed
import app.feed.items.TypedItem
import app.flow.ExtendedFlowListener
import app.article3.ParallaxViewHolder
import app.nav.NavigationHost
import opinion.Opinion
import app.publications.ui.TopNewsAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

/**
 * navigationHost is cast to Context for the RecyclerView constructor, so a host that is not a
 * Context makes construction throw ClassCastException; cid is later sent with the RSS icon
 * navigation.
 */
class OnlineStoriesView(val navigationHost: NavigationHost, val cid: String) :
    RecyclerView(navigationHost as Context), ExtendedFlowListener {

    /**
     * Handed to openArticleWithOptions when an article is opened; it stays null until a caller
     * assigns it.
     */
    var bookmarksFeed: BookmarksFeed? = null

    /**
     * Refreshed after an opened article calls back, and searched by refreshItem; while null, both
     * of those refreshes do nothing.
     */
    var topNewsAdapter: TopNewsAdapter? = null

    /**
     * Fixed collection whose name and id are both "latest-news".
     */
    val collection: Collection = Collection().apply {
        name = "latest-news"
        id = "latest-news"
    }

    init {
        // Lets rows draw into the padding area instead of being clipped at it.
        clipToPadding = false
    }

    override fun onCollectionsLoaded(id: String?, collections: MutableList<Collection>?, selected: Collection?) {
    }

    override fun onArticleDismissed(article: Article?) {

    }

    override fun onFeedSectionChanged(section: HomeFeedSection?) {

    }

    override fun onArticleOpened(article: Article?) {

    }

    override fun setLastArticleDisplayed(flowBlockListView: FlowBlockListView?, article: Article?) {
    }

    override fun onArticleMenu(article: Article?, view: View?) {
    }

    /**
     * Opens the article with the router, its meta and the bookmarks feed; the trailing callback
     * refreshes the whole adapter if one is set.
     */
    override fun openPage(article: Article?, articleMeta: ArticleMeta?) {
        ServiceLocator.getInstance().navigationController.openArticleWithOptions(
            navigationHost.getRouter(),
            article,
            articleMeta,
            bookmarksFeed,
            null,
            null
        ) { topNewsAdapter?.refresh() }
    }

    override fun openHomePage() {
        // Pushes the issues list with both flags false and no extra argument.
        ServiceLocator.getInstance()
            .navigationController.pushIssuesList(navigationHost.getRouter(), false, false, null)
    }

    override fun onArticleAction(article: Article?, attachment: Attachment?) {

    }

    override fun onNetworkStateChanged(loading: Boolean) {
    }

    override fun onArticleTagged(article: Article?, action: String?) {
    }

    override fun onTagSelected(tag: String?) {
    }

    override fun onDataCleared() {
    }

    override fun onArticleSelected(opinion: Opinion?) {
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo?, enabled: Boolean) {
    }

    override fun onItemClick(pageSet: PageSet?, view: View?) {
    }

    override fun onQueryChanged(url: String?) {
    }

    override fun onSeeAllClicked(
        type: TypedItem.FeedSectionType,
        view: View,
        title: String?,
        subtitle: String?,
        date: Date?
    ) {
    }

    override fun onFeedRefresh() {
    }

    override fun onCatalogUpdated(category: Category?) {
    }

    override fun onLoadMore() {
    }

    override fun onIconClicked(type: TypedItem.FeedSectionType, view: View) {
        // Only the RSS section type reacts; clicks on any other type's icon are ignored.
        if (type == TypedItem.FeedSectionType.RSS) {
            // Opens a controller bound to the clicked view, carrying this view's cid under
            // "COLLECTIONS_CID" and the code 51001.
            ServiceLocator.getInstance().navigationController.openViewBoundController(
                view,
                navigationHost.getRouter(),
                bundleOf("COLLECTIONS_CID" to cid),
                51001
            )
        }
    }

    override fun onNavigateUp() {
    }

    override fun onPageLoaded() {
    }

    override fun onSectionChanged() {
    }

    override fun toggleBookmark(article: Article?, view: View?) {
        // No active service, or one that is not bookmarkable, leads to the issues list instead of
        // a bookmark change.
        val service = ServiceLocator.getInstance().activeService
        // The let plus "== true" turns a null service into false rather than a null check failure.
        if (service?.let { ArticleLoader.isBookmarkable(it) } == true) {
            // With a bookmarkable service but a null article, nothing happens.
            article?.let {
                // The item is refreshed from the callback given to setBookmarked, then again when
                // the returned stream succeeds or fails, observed on the main thread.
                ArticleLoader.setBookmarked(service, article) { refreshItem(this, article) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        refreshItem(this, article)
                    }, {
                        // On failure the row is redrawn first, then a short network-error toast is
                        // shown.
                        refreshItem(this, article)
                        Toast.makeText(
                            context,
                            R.string.error_network_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    })
            }
        } else {
            // Same navigation as openHomePage.
            ServiceLocator.getInstance()
                .navigationController.pushIssuesList(navigationHost.getRouter(), false, false, null)
        }
    }

    companion object {

        const val ZERO: Int = 0

        // Rebinds the visible holder in place, otherwise lets the adapter redraw the item
        @JvmStatic
        fun refreshItem(onlineStoriesView: OnlineStoriesView, item: Article?) {
            onlineStoriesView.apply {
                val adapter = topNewsAdapter
                item?.let {
                    adapter?.let {
                        // The adapter's getItemCount overload taking the article is used as that
                        // article's position.
                        val position = adapter.getItemCount(item)
                        // Only positions from 1 up to itemCount - 1 are refreshed; for example,
                        // with 5 items, positions 1 to 4 qualify, while 0, 5 or a negative value
                        // are skipped.
                        if (position in 1 until adapter.itemCount) {
                            // findViewHolderForAdapterPosition returns null for a row that is not
                            // laid out, and that case takes the notifyItemChanged branch.
                            when (val holder = findViewHolderForAdapterPosition(position)) {
                                is ParallaxViewHolder<*> -> it.onBindViewHolder(holder, position)
                                else -> it.notifyItemChanged(position)
                            }
                        }
                    }
                }
            }
        }
    }
}
