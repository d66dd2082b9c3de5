/*
 * Sits between a home feed view and the screen's FlowListener, so the feed view can react to a
 * section change before the screen is told. Only onFeedSectionChanged does work of its own; every
 * other override passes its arguments to the wrapped listener unchanged, nulls included. The
 * wrapper holds no state beyond the two references it is built with. A method left out of the list
 * below falls back to the delegation clause in the class header.
 */
package app.list

import android.view.View
import app.article.Article
import app.article.Article2
import app.catalog.Category
import app.content.Attachment
import app.feed.items.FeedItem
import app.flow.FlowListener
import app.pageset.PageSet
import com.evsanor.pressreader.android.core.catalog.CatalogItem
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import opinion.Opinion

/**
 * The listener of a publications home feed (PublicationsHomeFeedView): a change of feed section
 * reloads the view's own feed with that section first; every event then goes to the screen's
 * listener unchanged. Delegation hands on only FlowListener's abstract methods, so those with a
 * default body are handed on here.
 */
class HomeFeedListenerWrapper(val view: HomeFeedView, val listener: FlowListener) : FlowListener by listener {

    /**
     * Order matters here: the view's refresh for the new section starts before the screen's
     * listener runs, so the listener never handles a section change the view has not been asked to
     * load. A null section reaches both unchanged.
     */
    override fun onFeedSectionChanged(homeFeedSection: HomeFeedSection?) {
        view.refreshFeed(homeFeedSection)
        listener.onFeedSectionChanged(homeFeedSection)
    }

    /**
     * Each line from here on is an expression body, so whatever the wrapped listener returns is
     * returned as is. The wrapper adds no checks, threading or catching around the call.
     */
    override fun onArticleAction(article: Article?, attachment: Attachment?) = listener.onArticleAction(article, attachment)
    override fun onArticleDismissed(article: Article?) = listener.onArticleDismissed(article)
    /**
     * Here, view is the method's own parameter (the tapped view), which shadows the wrapped
     * HomeFeedView property, so that property is not involved. The same holds for every forward
     * below that takes a view argument.
     */
    override fun onArticleMenu(article: Article?, view: View?) = listener.onArticleMenu(article, view)
    override fun onArticleOpened(article: Article?) = listener.onArticleOpened(article)
    override fun onArticleSelected(opinion: Opinion?) = listener.onArticleSelected(opinion)
    override fun onArticleTagged(article: Article?, tag: String?) = listener.onArticleTagged(article, tag)
    override fun onCatalogUpdated(category: Category?) = listener.onCatalogUpdated(category)
    override fun openCategory(category: Category?) = listener.openCategory(category)
    override fun onChoosePublications() = listener.onChoosePublications()
    /**
     * The list is handed over as the same object, not a copy, so both sides see any change to it.
     */
    override fun onCollectionsLoaded(cid: String?, list: MutableList<Collection>?, collection: Collection?) = listener.onCollectionsLoaded(cid, list, collection)
    override fun onDataCleared() = listener.onDataCleared()
    override fun onFeedRefresh() = listener.onFeedRefresh()
    override fun onItemClick(pageSet: PageSet?, view: View?) = listener.onItemClick(pageSet, view)
    override fun onLoadMore() = listener.onLoadMore()
    override fun onNavigateUp() = listener.onNavigateUp()
    override fun onNetworkStateChanged(value: Boolean) = listener.onNetworkStateChanged(value)
    override fun onPageLoaded() = listener.onPageLoaded()
    override fun onQueryChanged(query: String?) = listener.onQueryChanged(query)
    override fun onSectionChanged() = listener.onSectionChanged()
    override fun onTagSelected(tag: String?) = listener.onTagSelected(tag)
    override fun openHomePage() = listener.openHomePage()
    override fun showItemMenu(item: FeedItem?, view: View?) = listener.showItemMenu(item, view)
    override fun onCreateOpinion() = listener.onCreateOpinion()
    override fun openMenu() = listener.openMenu()
    override fun openArticle(article: Article?, image: Article2?) = listener.openArticle(article, image)
    override fun takePhoto() = listener.takePhoto()
    override fun setToolbarVisible(visible: Boolean) = listener.setToolbarVisible(visible)
    override fun openCatalog(item: CatalogItem?) = listener.openCatalog(item)
    override fun pickImage() = listener.pickImage()
    override fun openOpinion(opinion: Opinion?) = listener.openOpinion(opinion)
    override fun openDefaultScreen() = listener.openDefaultScreen()
    override fun openSimilar(article: Article?) = listener.openSimilar(article)
    override fun onSectionSelected(section: HomeFeedSection?) = listener.onSectionSelected(section)
    override fun openSection(section: HomeFeedSection?) = listener.openSection(section)
    override fun showArticleMenu(article: Article?, view: View?) = listener.showArticleMenu(article, view)
    override fun openLink(url: String?) = listener.openLink(url)
    override fun openSource(channelId: String?) = listener.openSource(channelId)
    override fun onProfileSelected(profileId: String?) = listener.onProfileSelected(profileId)
    override fun toggleFavorite(article: Article?) = listener.toggleFavorite(article)
    override fun showControlsMenu(article: Article?, view: View?) = listener.showControlsMenu(article, view)
    override fun onBackPressed() = listener.onBackPressed()
    override fun showComments(article: Article?, attachment: Attachment?) = listener.showComments(article, attachment)
    override fun openComment(article: Article?, attachment: Attachment?) = listener.openComment(article, attachment)
    override fun writeComment(article: Article?, attachment: Attachment?) = listener.writeComment(article, attachment)
    override fun openImage(article: Article?, image: Article2?) = listener.openImage(article, image)
    override fun openCover(article: Article?, image: Article2?) = listener.openCover(article, image)
    override fun onRecommendedCardAction(show: Boolean) = listener.onRecommendedCardAction(show)
    override fun requireLogin() = listener.requireLogin()
    override fun openBookmarks(profileId: String?, bookmarks: MutableList<Collection>?, selectedBookmark: Collection?) = listener.openBookmarks(profileId, bookmarks, selectedBookmark)
    override fun shareArticle(article: Article?, text: String?) = listener.shareArticle(article, text)
}
