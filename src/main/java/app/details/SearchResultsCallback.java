/*
 * Connects native article flow callbacks to a search results view. It reports Search mode and
 * opens an article menu whose language choice reopens the article in that language. It refreshes
 * the adapter row whose article matches a changed value, and launches the article's issue with ads
 * hidden and text shown. The opinion, action bar, article closed and search request callbacks do
 * nothing, and no provider is supplied.
 */
package app.details;

import android.view.View;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter;
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.Iterator;

import app.translation.Translator;
import items.AdapterItem;
import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.article.Issue;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.nav.ViewNavigator;
import app.newspaper.ReaderActivity;
import menu.ArticleMenuDialog;
import issue.open.IssueOpener;
import issue.open.NewspaperLauncher;
import opinion.Opinion;

public final class SearchResultsCallback implements com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController.Callbacks {
    public final SearchResultsArticlesView resultsView;

    public SearchResultsCallback(SearchResultsArticlesView view) {
        this.resultsView = view;
    }

    @Override
    public SmartFlowView.SmartFlowMode getMode() {
        return SmartFlowView.SmartFlowMode.Search;
    }

    @Override
    public Object getProvider() {
        // Callers always get a null provider from this callback.
        return null;
    }

    @Override
    public void openOpinion(Opinion opinion) {
    }

    @Override
    public void showArticleMenu(Article article, View anchor) {
        // The dialog is built with a null second argument and configured through its public fields
        // before show() is called.
        ArticleMenuDialog smartFlowAdapter = new ArticleMenuDialog(resultsView.getContext(), null);
        smartFlowAdapter.article = article;
        smartFlowAdapter.mode = SmartFlowView.SmartFlowMode.Search;
        // Picking a language reopens the same article in the results view with the chosen language
        // and a null second argument.
        smartFlowAdapter.listener = new ArticleMenuDialog.Listener() {
            @Override
            public final void onLanguageSelected(Translator.Language item) {
                SearchResultsArticlesView results = SearchResultsCallback.this.resultsView;
                Article articleCopy = article;
                int limit = SearchResultsArticlesView.LIMIT;
                results.openArticle(articleCopy, null, item);
            }
        };
        smartFlowAdapter.show();
    }

    @Override
    public void setActionBar(search.SearchRequest widget) {
    }

    @Override
    public void onArticleClosed(Article article_res) {
    }

    @Override
    public void onSearchRequested(search.SearchRequest menu) {
    }

    @Override
    public void onContentChanged(String articleId, int colorKey) {
        // A null id or a missing adapter leaves nothing to refresh, so the method returns early.
        if (articleId == null) {
            return;
        }
        SearchResultsArticlesAdapter adapter = this.resultsView.getArticlesAdapter();

        if (adapter == null) {
            return;
        }
        Intrinsics.checkNotNullParameter(articleId, "articleId");
        Intrinsics.checkNotNullExpressionValue(adapter.mData, "mData");
        // Linear search in which index counts rows until one matches and becomes -1 if the
        // iterator runs out. For example, with rows [header, article A, article B] and articleId
        // equal to B's display title, index ends at 2.
        Iterator localIterator = adapter.mData.iterator();
        int index = 0;
        while (true) {
            if (!localIterator.hasNext()) {
                index = -1;
                break;
            }
            AdapterItem next = (AdapterItem) localIterator.next();
            Intrinsics.checkNotNullExpressionValue(next, "it");
            FeedItem feedItem = next.item;
            // The article's display title, not an id field, is compared with articleId. Rows whose
            // item is not an ArticleItem never match.
            boolean isMatch = next instanceof AdapterItem && feedItem instanceof ArticleItem && Intrinsics.areEqual(((ArticleItem) feedItem).article.getDisplayTitle(), articleId);
            if (isMatch) {
                break;
            }
            ++index;
        }
        // The range check skips notifyItemChanged when nothing matched and index is -1.
        if (index >= 0 && index < adapter.mData.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onNewspaperInfoRequested(Article article_res) {
        // A null article is ignored. Its issue, however, is asserted non-null, so an article
        // without an issue throws NullPointerException.
        if (article_res == null) {
            return;
        }
        Issue issue = article_res.issue;
        Intrinsics.checkNotNull(issue);
        // The NewspaperInfo is built from the issue id and then given the article's title.
        NewspaperInfo newspaperInfo = NewspaperInfo.fromId(issue.getId());
        newspaperInfo.title = article_res.getTitle();
        // The activity found from the view's context is cast to ReaderActivity, so an activity of
        // another type throws ClassCastException.
        ReaderActivity resultsView = (ReaderActivity) ViewNavigator.ContextHelper.findActivityIn(this.resultsView.getContext());
        IssueOpener.OpenOptions options = new IssueOpener.OpenOptions(newspaperInfo);
        // The issue opens with ads hidden and text shown, with a null third argument to open.
        options.hideAds = true;
        options.showText = true;
        NewspaperLauncher.open(resultsView, options, null);
    }
}
