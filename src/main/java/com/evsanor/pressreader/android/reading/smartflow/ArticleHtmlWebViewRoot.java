package com.evsanor.pressreader.android.reading.smartflow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.List;

import app.article.Article;
import app.article.ReaderPage;
import app.article4.ArticleInfo;
import app.article4.ArticleView;
import app.di.AppComponent2;
import app.odyssey.Odyssey;
import images.ImageServer;
import io.reactivex.Completable;
import lormerex.LormeRexViewModel;
import opinion.Opinion;
import reading.smartflow.bridge.ArticleClickListener;
import reading.smartflow.bridge.FileChooserClient;
import reading.smartflow.bridge.JumpToPageTask;
import app.content.Attachment;
import search.SearchRequest;

/**
 * Root of the web smart flow: hosts the SmartFlowView (articleController) and hands the flow's
 * events to its Listener. As an article view it shows a library issue's flow page (initView with
 * the issue's library item) and turns the page to the article it loads; the calls only the native
 * flow acts on (its search bar, stacked flows, loading states and scrolling) are taken and ignored.
 */
public class ArticleHtmlWebViewRoot extends FrameLayout implements SmartFlowView.WebViewHolder, ArticleView {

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
    public final android.widget.ImageButton backButton;
    public final android.widget.ImageButton menuButton;
    public ArticleMenuHolder menu;
    public Listener listener;
    public SmartFlowView.SmartFlowMode mode = SmartFlowView.SmartFlowMode.None;
    /** The article the flow was last turned to. */
    public Article article;

    public ArticleHtmlWebViewRoot(Context context) {
        this(context, null);
    }

    public ArticleHtmlWebViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A bar over the flow: back (the listener's onBack) and the app menu, then the flow page under it.
        android.widget.LinearLayout column = new android.widget.LinearLayout(context);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.LinearLayout bar = new android.widget.LinearLayout(context);
        backButton = new android.widget.ImageButton(context);
        backButton.setImageResource(com.evsanor.lnc.android.R.drawable.ic_arrow_back_black_24dp);
        backButton.setOnClickListener(new ArticleClickListener(this, 0));
        bar.addView(backButton);
        bar.addView(new android.view.View(context), new android.widget.LinearLayout.LayoutParams(0, 1, 1f));
        menuButton = new android.widget.ImageButton(context);
        menuButton.setImageResource(com.evsanor.lnc.android.R.drawable.ic_more);
        menuButton.setOnClickListener(new ArticleClickListener(this, 1));
        bar.addView(menuButton);
        column.addView(bar, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        articleController = new SmartFlowView(context);
        articleController.webViewHolder = this;
        column.addView(articleController, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menu = new FlowMenu();
    }

    /**
     * The app menu of the flow, at the bar's menu button: the catalog, the sign-in and the account's
     * publications (ArticleMenuTask's actions 0, 1 and 2); its publications part opens the publications at once.
     */
    public class FlowMenu implements ArticleMenuHolder {
        public SmartFlowMenu shown;

        @Override
        public void openMenu() {
            Context context = getContext();
            java.util.List<app.menu.MenuItem2> items = new java.util.ArrayList<>();
            shown = new SmartFlowMenu(context, items);
            SmartFlowMenu.ActionListener action = new SmartFlowMenu.ActionListener(shown);
            items.add(new app.menu.MenuItem2(0, 0, context.getString(com.evsanor.lnc.android.R.string.catalog_title), action));
            items.add(new app.menu.MenuItem2(1, 0, context.getString(com.evsanor.lnc.android.R.string.sign_in), action));
            items.add(new app.menu.MenuItem2(2, 0, context.getString(com.evsanor.lnc.android.R.string.my_publications), action));
            shown.show(menuButton);
        }

        @Override
        public void openPublications() {
            shown = new SmartFlowMenu(getContext(), new java.util.ArrayList<>());
            new reading.smartflow.bridge.ArticleMenuTask(new SmartFlowMenu.ActionListener(shown), 2).run();
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** With a library item the flow of that issue opens, on the item's current page. */
    @Override
    public void initView(SmartFlowView.SmartFlowMode mode, ViewGroup container, ArticleInfo info, LifecycleOwner lifecycleOwner,
                         LormeRexViewModel lormeRexViewModel, Router router) {
        this.mode = mode;
        LibraryItem item = info != null ? info.libraryItem : null;
        if (item != null) {
            articleController.loadIssue(AppComponent2.getInstance().getServiceRepository().findServiceByKey(item.getServiceName()),
                    item, item.currentPage);
        }
    }

    @Override
    public void loadUrl(String url) {
        articleController.webView.loadUrl(url);
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public boolean isReady() {
        return articleController.isReady();
    }

    @Override
    public void setOverflowMenu(SearchRequest toolbar) {
    }

    @Override
    public void setActionBar(SearchRequest toolbar) {
    }

    @Override
    public void setSmartFlowEnabled(boolean enable, boolean animate) {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void hideToolbar() {
        ((View) backButton.getParent()).setVisibility(GONE);
    }

    /** The flow page turns to the article's page (once the page is ready, or at once when it is). */
    @Override
    public void loadArticle(Article article) {
        this.article = article;
        ReaderPage page = article == null ? null : article.page != null ? article.page : article.preview;
        if (page != null && articleController.controller != null) {
            articleController.controller.jumpPageIndex = page.pageIndex;
            if (articleController.isReady()) {
                new JumpToPageTask(articleController).run();
            }
        }
    }

    @Override
    public Article getArticle() {
        return article;
    }

    @Override
    public void hideContent() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void recycle() {
    }

    /** The page loads its own images. */
    @Override
    public ImageServer getImageServer() {
        return null;
    }

    @Override
    public SmartFlowView.SmartFlowMode getMode() {
        return mode;
    }

    @Override
    public void setPage(Opinion post) {
    }

    @Override
    public void setScrollable(boolean scrollable) {
    }

    /** The page draws no thumbnails of the app's. */
    @Override
    public Completable buildThumbnails(List<ReaderPage> pages) {
        return Completable.complete();
    }

    /** A file the page asked for (its file input) comes back to the page. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((FileChooserClient) articleController.webView.getWebChromeClient()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateArticle(Article article) {
        this.article = article;
    }

    @Override
    public void setPdfController(Odyssey pdfController) {
    }

    @Override
    public void refresh() {
        articleController.webView.reload();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDialog(String title, String message) {
        new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message).show();
    }

    @Override
    public void showAnnotations(Article article, Attachment attachment) {
        openComment(article, attachment);
    }

    @Override
    public void openArticle(Article article) {
        if (listener != null) {
            listener.onArticleRequested(article);
        }
    }

    @Override
    public void openComment(Article article, Attachment attachment) {
        if (listener != null) {
            listener.showComments(article, attachment);
        }
    }

    /** The page's menu holds the article's actions. */
    @Override
    public void showArticleMenu(Article article, View anchor) {
        openMenu();
    }

    /** Opens the app menu; without a menu nothing opens. */
    public void openMenu() {
        if (menu != null) {
            menu.openMenu();
        }
    }

    /**
     * The text options of the web flow: the font size row; each "A-" / "A+" tap makes the page's
     * text one step (10%) smaller or larger, between 70% and 200%. The dialog stays open for more steps.
     */
    public void showTextOptions() {
        final android.webkit.WebSettings settings = articleController.webView.getSettings();
        android.content.Context context = getContext();
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        android.widget.TextView label = new android.widget.TextView(context);
        label.setText(com.evsanor.lnc.android.R.string.btn_font_size);
        row.addView(label, new android.widget.LinearLayout.LayoutParams(0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        android.widget.Button smaller = new android.widget.Button(context);
        smaller.setText("A-");
        smaller.setOnClickListener(v -> settings.setTextZoom(Math.max(70, settings.getTextZoom() - 10)));
        row.addView(smaller);
        android.widget.Button larger = new android.widget.Button(context);
        larger.setText("A+");
        larger.setOnClickListener(v -> settings.setTextZoom(Math.min(200, settings.getTextZoom() + 10)));
        row.addView(larger);
        android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.setContentView(row);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** The toolbar's back button (its other button opens the menu): the listener is told to go back. */
    public static void handleClick(ArticleHtmlWebViewRoot root, android.view.View view) {
        if (root.listener != null) {
            root.listener.onBack();
        }
    }
}
