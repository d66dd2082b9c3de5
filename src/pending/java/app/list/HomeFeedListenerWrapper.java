package app.list;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView;

import java.util.List;

import app.article.Article;
import app.article.Article2;
import app.article.Article2;
import app.catalog.Category;
import app.feed.items.FeedItem;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import app.content.Attachment;
import app.pageset.PageSet;
import opinion.Opinion;

import app.flow.FlowListener;

/**
 * The listener of a publications home feed (PublicationsHomeFeedView): a change of feed section
 * reloads the view's own feed with that section first; every event then goes to the screen's
 * listener unchanged.
 */
public class HomeFeedListenerWrapper implements FlowListener {
    public final HomeFeedView view;
    public final FlowListener listener;

    public HomeFeedListenerWrapper(HomeFeedView view, FlowListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onArticleAction(Article article, Attachment attachment) {
        listener.onArticleAction(article, attachment);
    }

    @Override
    public void onArticleDismissed(Article article) {
        listener.onArticleDismissed(article);
    }

    @Override
    public void onArticleMenu(Article article, View view) {
        listener.onArticleMenu(article, view);
    }

    @Override
    public void onArticleOpened(Article article) {
        listener.onArticleOpened(article);
    }

    @Override
    public void onArticleSelected(Opinion opinion) {
        listener.onArticleSelected(opinion);
    }

    @Override
    public void onArticleTagged(Article article, String tag) {
        listener.onArticleTagged(article, tag);
    }

    @Override
    public void onCatalogUpdated(Category category) {
        listener.onCatalogUpdated(category);
    }

    @Override
    public void onCollectionsLoaded(String cid, List<Collection> list, Collection collection) {
        listener.onCollectionsLoaded(cid, list, collection);
    }

    @Override
    public void onDataCleared() {
        listener.onDataCleared();
    }

    @Override
    public void onFeedRefresh() {
        listener.onFeedRefresh();
    }

    @Override
    public void onFeedSectionChanged(HomeFeedSection homeFeedSection) {
        view.refreshFeed(homeFeedSection);
        listener.onFeedSectionChanged(homeFeedSection);
    }

    @Override
    public void onItemClick(PageSet pageSet, View view) {
        listener.onItemClick(pageSet, view);
    }

    @Override
    public void onLoadMore() {
        listener.onLoadMore();
    }

    @Override
    public void onNavigateUp() {
        listener.onNavigateUp();
    }

    @Override
    public void onNetworkStateChanged(boolean value) {
        listener.onNetworkStateChanged(value);
    }

    @Override
    public void onPageLoaded() {
        listener.onPageLoaded();
    }

    @Override
    public void onQueryChanged(String query) {
        listener.onQueryChanged(query);
    }

    @Override
    public void onSectionChanged() {
        listener.onSectionChanged();
    }

    @Override
    public void onTagSelected(String tag) {
        listener.onTagSelected(tag);
    }

    @Override
    public void openHomePage() {
        listener.openHomePage();
    }

    @Override
    public void openNewspaper(NewspaperInfo newspaperInfo, boolean hideAds) {
        listener.openNewspaper(newspaperInfo, hideAds);
    }

    @Override
    public void openPage(Article article, Article2 details) {
        listener.openPage(article, details);
    }

    @Override
    public void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article) {
        listener.setLastArticleDisplayed(flowBlockListView, article);
    }

    @Override
    public void toggleBookmark(Article article, View view) {
        listener.toggleBookmark(article, view);
    }

    @Override
    public void showItemMenu(FeedItem item, View view) {
        listener.showItemMenu(item, view);
    }

    @Override
    public void onCreateOpinion() {
        listener.onCreateOpinion();
    }

    @Override
    public void openMenu() {
        listener.openMenu();
    }

    @Override
    public void openArticle(Article article, Article2 image) {
        listener.openArticle(article, image);
    }

    @Override
    public void takePhoto() {
        listener.takePhoto();
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        listener.setToolbarVisible(visible);
    }

    @Override
    public void openCatalog(CatalogItem item) {
        listener.openCatalog(item);
    }

    @Override
    public void pickImage() {
        listener.pickImage();
    }

    @Override
    public void openOpinion(Opinion opinion) {
        listener.openOpinion(opinion);
    }

    @Override
    public void openDefaultScreen() {
        listener.openDefaultScreen();
    }

    @Override
    public void openSimilar(Article article) {
        listener.openSimilar(article);
    }

    @Override
    public void onSectionSelected(HomeFeedSection section) {
        listener.onSectionSelected(section);
    }

    @Override
    public void openSection(HomeFeedSection section) {
        listener.openSection(section);
    }

    @Override
    public void showArticleMenu(Article article, View view) {
        listener.showArticleMenu(article, view);
    }

    @Override
    public void openLink(String url) {
        listener.openLink(url);
    }

    @Override
    public void openSource(String channelId) {
        listener.openSource(channelId);
    }

    @Override
    public void onProfileSelected(String profileId) {
        listener.onProfileSelected(profileId);
    }

    @Override
    public void toggleFavorite(Article article) {
        listener.toggleFavorite(article);
    }

    @Override
    public void showControlsMenu(Article article, View view) {
        listener.showControlsMenu(article, view);
    }

    @Override
    public void onBackPressed() {
        listener.onBackPressed();
    }

    @Override
    public void showComments(Article article, Attachment attachment) {
        listener.showComments(article, attachment);
    }

    @Override
    public void openComment(Article article, Attachment attachment) {
        listener.openComment(article, attachment);
    }

    @Override
    public void writeComment(Article article, Attachment attachment) {
        listener.writeComment(article, attachment);
    }

    @Override
    public void openImage(Article article, Article2 image) {
        listener.openImage(article, image);
    }

    @Override
    public void openCover(Article article, Article2 image) {
        listener.openCover(article, image);
    }

    @Override
    public void onRecommendedCardAction(boolean show) {
        listener.onRecommendedCardAction(show);
    }

    @Override
    public void requireLogin() {
        listener.requireLogin();
    }

    @Override
    public void openBookmarks(String profileId, List<Collection> bookmarks, Collection selectedBookmark) {
        listener.openBookmarks(profileId, bookmarks, selectedBookmark);
    }

    @Override
    public void shareArticle(Article article, String text) {
        listener.shareArticle(article, text);
    }
}
