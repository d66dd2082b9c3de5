package com.evsanor.pressreader.android.reading.smartflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.article.Article;
import app.content.Attachment;

/**
 * Root of the web smart flow: hosts the SmartFlowView (articleController) and hands the flow's
 * events to its Listener.
 */
public class ArticleHtmlWebViewRoot extends FrameLayout implements SmartFlowView.WebViewHolder {

    /**
     * Events of a smart flow (web or native) for the screen that shows it. Every event has a
     * default that ignores it, so a screen overrides only the events it handles.
     */
    public abstract static class Listener {
        /** The flow has nothing left to go back to. */
        public void onBack() {
        }

        public void onModeChanged(SmartFlowView.SmartFlowMode mode) {
        }

        public void onTitleChanged(String title, boolean isEditionHead) {
        }

        public void onPageLoaded() {
        }

        public void onContentShown() {
        }

        public void onFlowChanged() {
        }

        public void onIssueOpened() {
        }

        /** An article is to be opened. */
        public void onArticleRequested(Article article) {
        }

        /** The comments of an article are to be opened, at the given comment. */
        public void showComments(Article article, Attachment comment) {
        }

        public void hideArticle(Article article, boolean forSingleContent, boolean fadeOut) {
        }

        public void openMenu() {
        }

        public void setToolbarVisible(boolean visible) {
        }

        public void onEditInterests() {
        }

        public void onEditPublications() {
        }

        public void onAddInterests(boolean flag) {
        }
    }

    /** The app menu the page can open (all of it, or its publications part). */
    public interface ArticleMenuHolder {
        void openMenu();

        void openPublications();
    }

    public final SmartFlowView articleController;
    public ArticleMenuHolder menu;
    public Listener listener;

    public ArticleHtmlWebViewRoot(Context context) {
        this(context, null);
    }

    public ArticleHtmlWebViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        articleController = new SmartFlowView(context);
        articleController.webViewHolder = this;
        addView(articleController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Opens the app menu; without a menu nothing opens. */
    public void openMenu() {
        if (menu != null) {
            menu.openMenu();
        }
    }
}
