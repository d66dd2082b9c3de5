package com.evsanor.pressreader.android.reading.nativeflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.HashSet;

import app.article.Article;
import app.article.Issue;
import app.article4.ActionsConfig;
import app.article4.ArticleActions;
import app.feed.items.ArticleItem;
import app.feed.items.FeedItem;
import app.images.ImageLoader;
import app.pageset.PageSet;
import opinion.Opinion;
import search.SearchRequest;

/**
 * The article actions of a native flow (the smart flow, article details, search results): builds
 * the actions popup of an article or a page set for the current service, shows its menu or its
 * collection picker, and keeps the popup it shows so activity results and release reach it.
 */
public class NativeFlowController {

    /**
     * What the screen hosting the flow supplies and handles for the flow's article lists.
     */
    public interface Callbacks {
        /** The mode of the list the actions belong to; the popup offers the items of that mode. */
        SmartFlowView.SmartFlowMode getMode();

        void setActionBar(SearchRequest request);

        void showArticleMenu(Article article, View anchor);

        void openOpinion(Opinion opinion);

        /** The feed provider of the current list, or null. */
        Object getProvider();

        void onArticleClosed(Article article);

        void onSearchRequested(SearchRequest request);

        void onNewspaperInfoRequested(Article article);

        /** An article's content changed (e.g. its translation), so lists showing it redraw. */
        void onContentChanged(String articleId, int languageId);
    }

    public final Context context;
    public Service service;
    /** The issue in the library the flow reads, when it reads one. */
    public LibraryItem libraryItem;
    /** Receives the popup's item actions. */
    public ImageLoader listener;
    public Callbacks callbacks;
    /** The popup last built for an action on one article (comments, sharing). */
    public ArticleActions activeActions;
    /** The popup whose menu is showing. */
    public ArticleActions shownActions;
    private ProgressDialog progress;

    public NativeFlowController(Context context) {
        this.context = context;
    }

    /**
     * A new actions popup for the article (or for pages only, without one) in the flow's mode, on
     * the current service; a null config takes the service's actions.
     */
    public ArticleActions obtainActions(Article article, ActionsConfig config) {
        SmartFlowView.SmartFlowMode mode = callbacks != null ? callbacks.getMode() : null;
        Issue issue = article != null ? article.issue : null;
        ArticleActionsPopup popup = new ArticleActionsPopup(context, mode, issue, service, config);
        popup.showPreview(listener);
        return popup;
    }

    /**
     * Shows the actions menu of the article, anchored to the view, or at x/y without one. With
     * bookmarkOnly the collection picker opens instead of the menu.
     */
    public void showMenu(Article article, int x, int y, View anchor, boolean hidePreview, boolean bookmarkOnly) {
        if (article == null) {
            return;
        }
        if (bookmarkOnly) {
            toggleFavorite(article);
            return;
        }
        dismissShown();
        ArticleActionsPopup popup = (ArticleActionsPopup) obtainActions(article, null);
        shownActions = popup;
        popup.showMenu(anchor);
        popup.openArticle(article, null, x, y, null, 0);
    }

    /** Shows the actions menu of a feed item; only article items have one. */
    public void showItemMenu(FeedItem item, View anchor, int x, int y) {
        if (item instanceof ArticleItem) {
            showMenu(((ArticleItem) item).article, x, y, anchor, false, false);
        }
    }

    /** Shows the actions of a page set (its pages, no article). */
    public void openPageSet(PageSet pageSet, View anchor, int x, int y) {
        dismissShown();
        ArticleActionsPopup popup = (ArticleActionsPopup) obtainActions(null, null);
        shownActions = popup;
        popup.showMenu(anchor);
        popup.openArticle(null, pageSet, x, y, null, 0);
    }

    /** Saves the article to (or removes it from) the user's collections through the picker. */
    public void toggleFavorite(Article article) {
        if (article == null) {
            return;
        }
        ArticleActionsPopup popup = (ArticleActionsPopup) obtainActions(article, null);
        activeActions = popup;
        popup.showCollectionDialog(article, new HashSet<Integer>(), null);
    }

    /** Shows a progress indicator over the flow while an article loads. */
    public void showLoading() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (progress == null) {
            progress = new ProgressDialog(context);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
        }
        if (!progress.isShowing()) {
            progress.show();
        }
    }

    public void hideLoading() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /** Closes what the controller shows and drops its popups and listener. */
    public void release() {
        hideLoading();
        dismissShown();
        if (activeActions instanceof ArticleActionsPopup) {
            ((ArticleActionsPopup) activeActions).dismiss();
        }
        activeActions = null;
        listener = null;
    }

    private void dismissShown() {
        if (shownActions instanceof ArticleActionsPopup) {
            ((ArticleActionsPopup) shownActions).dismiss();
        }
        shownActions = null;
    }
}
