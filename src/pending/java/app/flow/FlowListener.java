package app.flow;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;

import app.article.Article;
import app.article.ArticleDetails;
import app.catalog.Category;
import app.content.Attachment;
import app.content.PageSet;
import opinion.Opinion;

/**
 * What a flow of articles (home feed, collections, search results) reports to the screen that
 * shows it: user actions on articles and pages, and loading progress.
 */
public interface FlowListener {
    void onArticleAction(Article article, Attachment attachment);

    void onArticleDismissed(Article article);

    void onArticleMenu(Article article, View view);

    void onArticleOpened(Article article);

    void onArticleSelected(Opinion opinion);

    void onArticleTagged(Article article, String tag);

    void onCatalogUpdated(Category category);

    void onCollectionsLoaded(String cid, List<Collection> list, Collection collection);

    void onDataCleared();

    void onFeedRefresh();

    void onFeedSectionChanged(HomeFeedSection homeFeedSection);

    void onItemClick(PageSet pageSet, View view);

    void onLoadMore();

    void onNavigateUp();

    void onNetworkStateChanged(boolean value);

    void onPageLoaded();

    void onQueryChanged(String query);

    void onSectionChanged();

    void onTagSelected(String tag);

    void openHomePage();

    void openNewspaper(NewspaperInfo newspaperInfo, boolean hideAds);

    void openPage(Article article, ArticleDetails details);

    void setLastArticleDisplayed(FlowBlockListView flowBlockListView, Article article);

    void toggleBookmark(Article article, View view);
}
