package com.evsanor.pressreader.android.reading.smartflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.article.Article;
import reading.smartflow.bridge.ArticleClickListener;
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
    public final android.widget.ImageButton backButton;
    public final android.widget.ImageButton menuButton;
    public ArticleMenuHolder menu;
    public Listener listener;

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
        backButton.setImageResource(com.evsanor.lnc.android.R.drawable.ic_arrow_back_white_24dp);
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

    public void setListener(Listener listener) {
        this.listener = listener;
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
