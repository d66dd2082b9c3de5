package app.flow;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;

import app.article.Article;
import app.article.Article2;
import app.catalog.Category;
import app.feed.items.FeedItem;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import app.content.Attachment;
import app.pageset.PageSet;
import opinion.Opinion;

/**
 * What a flow of articles (home feed, collections, search results) reports to the screen that
 * shows it: user actions on articles and pages, and loading progress. Every event defaults to
 * ignoring it, so a screen implements only those it handles (CollectionFragment the upper group,
 * NativeSmartFlow's flow listener the lower one). Upper-group events that have a lower-group
 * counterpart (menu, comments, opinion, bookmarks, section, category, home) hand the event on to
 * it, so a listener that implements only the lower group still receives them. openPage, openNewspaper,
 * setLastArticleDisplayed and toggleBookmark stay abstract: both screens handle them.
 */
public interface FlowListener {
    default void onArticleAction(Article article, Attachment attachment) {
        showComments(article, attachment);
    }

    default void onArticleDismissed(Article article) {
    }

    default void onArticleMenu(Article article, View view) {
        showArticleMenu(article, view);
    }

    default void onArticleOpened(Article article) {
        openArticle(article, null);
    }

    default void onArticleSelected(Opinion opinion) {
        openOpinion(opinion);
    }

    default void onArticleTagged(Article article, String tag) {
    }

    default void onCatalogUpdated(Category category) {
    }

    default void openCategory(Category category) {
        openCatalog(category);
    }

    default void onChoosePublications() {
    }

    default void onCollectionsLoaded(String cid, List<Collection> list, Collection collection) {
        openBookmarks(cid, list, collection);
    }

    default void onDataCleared() {
    }

    default void onFeedRefresh() {
    }

    default void onFeedSectionChanged(HomeFeedSection homeFeedSection) {
        onSectionSelected(homeFeedSection);
    }

    default void onItemClick(PageSet pageSet, View view) {
    }

    default void onLoadMore() {
    }

    default void onNavigateUp() {
    }

    default void onNetworkStateChanged(boolean value) {
    }

    default void onPageLoaded() {
    }

    default void onQueryChanged(String query) {
    }

    default void onSectionChanged() {
    }

    default void onTagSelected(String tag) {
    }

    default void openHomePage() {
        openDefaultScreen();
    }

    void openNewspaper(NewspaperInfo newspaperInfo, boolean hideAds);

    void openPage(Article article, Article2 details);

    void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article);

    void toggleBookmark(Article article, View view);

    default void showItemMenu(FeedItem item, View view) {
    }

    default void onCreateOpinion() {
    }

    default void openMenu() {
    }

    default void openArticle(Article article, Article2 image) {
    }

    default void takePhoto() {
    }

    default void setToolbarVisible(boolean visible) {
    }

    default void openCatalog(CatalogItem item) {
    }

    default void pickImage() {
    }

    default void openOpinion(Opinion opinion) {
    }

    default void openDefaultScreen() {
    }

    default void openSimilar(Article article) {
    }

    default void onSectionSelected(HomeFeedSection section) {
    }

    default void openSection(HomeFeedSection section) {
        onSectionSelected(section);
    }

    default void showArticleMenu(Article article, View view) {
    }

    default void openLink(String url) {
    }

    default void openSource(String channelId) {
    }

    default void onProfileSelected(String profileId) {
    }

    default void toggleFavorite(Article article) {
    }

    default void showControlsMenu(Article article, View view) {
    }

    default void onBackPressed() {
    }

    default void showComments(Article article, Attachment attachment) {
    }

    default void openComment(Article article, Attachment attachment) {
    }

    default void writeComment(Article article, Attachment attachment) {
    }

    default void openImage(Article article, Article2 image) {
    }

    /** A tap on an article's card (its cover) opens the article as openPage does. */
    default void openCover(Article article, Article2 image) {
        openPage(article, image);
    }

    default void onRecommendedCardAction(boolean show) {
    }

    default void requireLogin() {
    }

    default void openBookmarks(String profileId, List<Collection> bookmarks, Collection selectedBookmark) {
    }

    default void shareArticle(Article article, String text) {
    }
}
