package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.article.Article;
import app.bus.EventBus;
import app.events.ContentHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;
import opinion.Opinion;
import search.SearchRequest;

/**
 * The row of article tools under an article (share, download, bookmark, summary, more). bind() sets it
 * up for the article shown; each button reports to the listener of that bind.
 */
public class ArticleToolsBlock extends LinearLayout {

    /** What the tool buttons do for the article bound last. */
    public interface Listener {
        void onShareClicked();

        void onDownloadClicked();

        void onBookmarkClicked();

        /** The "more" button; the menu opens at the anchor. */
        void onAnchorClicked(View anchor);

        void onSummaryClicked();
    }

    private final ImageButton shareButton;
    private final ImageButton downloadButton;
    private final ImageButton bookmarkButton;
    private final ImageButton summaryButton;
    private final ImageButton moreButton;
    private Listener listener;
    private Article article;
    private Disposable changes;

    public ArticleToolsBlock(Context context) {
        this(context, null);
    }

    public ArticleToolsBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        shareButton = addButton(R.drawable.article_tool_share, R.string.btn_share);
        downloadButton = addButton(R.drawable.article_tool_download, R.string.btn_download);
        bookmarkButton = addButton(R.drawable.article_tool_bookmark, R.string.bookmarks);
        summaryButton = addButton(R.drawable.article_tool_about, R.string.more_about);
        moreButton = addButton(R.drawable.article_tool_more, R.string.article_tools_more);
        shareButton.setOnClickListener(v -> {
            if (listener != null) listener.onShareClicked();
        });
        downloadButton.setOnClickListener(v -> {
            if (listener != null) listener.onDownloadClicked();
        });
        bookmarkButton.setOnClickListener(v -> {
            if (listener != null) listener.onBookmarkClicked();
        });
        summaryButton.setOnClickListener(v -> {
            if (listener != null) listener.onSummaryClicked();
        });
        moreButton.setOnClickListener(v -> {
            if (listener != null) listener.onAnchorClicked(v);
        });
    }

    private ImageButton addButton(int icon, int description) {
        ImageButton button = new ImageButton(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setImageResource(icon);
        // The pictures carry their words, so the width goes to them rather than to side padding.
        button.setPadding(0, button.getPaddingTop(), 0, button.getPaddingBottom());
        button.setContentDescription(getContext().getString(description));
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    /**
     * Shows the tools for an article: nothing without one; the download button only in an online feed
     * (an article of a downloaded issue is already on the device); the bookmark's green (saved) picture when the
     * article is bookmarked; the summary button when the article has a summary.
     */
    public void bind(Article article, boolean onlineFeed, Service service, Listener listener) {
        this.listener = listener;
        this.article = article;
        if (article == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        downloadButton.setVisibility(onlineFeed ? VISIBLE : GONE);
        showBookmark();
        String summary = article.getSummary();
        summaryButton.setVisibility(summary != null && !summary.isEmpty() ? VISIBLE : GONE);
    }

    private void showBookmark() {
        boolean bookmarked = article.bookmarkId != null && !article.bookmarkId.isEmpty();
        bookmarkButton.setImageResource(bookmarked ? R.drawable.article_tool_bookmark_saved : R.drawable.article_tool_bookmark);
    }

    /** While shown, the bookmark follows the bound article when it is saved or removed (a ContentHolder of it). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        changes = EventBus.INSTANCE.listen(ContentHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(changed -> {
            if (article != null && changed.item == article) showBookmark();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        changes.dispose();
        super.onDetachedFromWindow();
    }

    /**
     * The flow callbacks of the article details screen under the names its tools use (ArticleDetailsActions);
     * the flow's own callback names forward to them.
     */
    public interface Callback extends NativeFlowController.Callbacks {
        /** The feed provider of the list the article came from, else the article itself. */
        Object getArticleSource();

        void onOpinionClick(Opinion opinion);

        void onSelectionCleared(SearchRequest request);

        void showArticle(Article article);

        /** An article's content changed (e.g. its translation): the article view is shown again. */
        void refreshArticle(String articleId, int languageId);

        /** The language picker of the article, at the anchor. */
        void showTranslationDialog(Article article, View anchor);

        void onSelectionAction(SearchRequest request);

        void onOriginalArticle(Article article);

        SmartFlowView.SmartFlowMode getMode();

        @Override
        default Object getProvider() {
            return getArticleSource();
        }

        @Override
        default void openOpinion(Opinion opinion) {
            onOpinionClick(opinion);
        }

        @Override
        default void setActionBar(SearchRequest request) {
            onSelectionCleared(request);
        }

        @Override
        default void onArticleClosed(Article article) {
            showArticle(article);
        }

        @Override
        default void onContentChanged(String articleId, int languageId) {
            refreshArticle(articleId, languageId);
        }

        @Override
        default void showArticleMenu(Article article, View anchor) {
            showTranslationDialog(article, anchor);
        }

        @Override
        default void onSearchRequested(SearchRequest request) {
            onSelectionAction(request);
        }

        @Override
        default void onNewspaperInfoRequested(Article article) {
            onOriginalArticle(article);
        }
    }
}
