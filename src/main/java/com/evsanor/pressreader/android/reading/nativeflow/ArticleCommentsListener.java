package com.evsanor.pressreader.android.reading.nativeflow;

import app.article.Article;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import opinion.Opinion;

/**
 * The comments thread below an article's text reports to the article view: an opinion or an
 * article picked in it opens through the view's listener, writing without an account asks to sign
 * in.
 */
public class ArticleCommentsListener implements CommentsThreadView.CommentsListener {
    public final ArticleDetailsView view;

    public ArticleCommentsListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onOpinionClicked(Opinion opinion) {
        if (view.listener != null) {
            view.listener.onBookmarkRequested(opinion);
        }
    }

    @Override
    public void onArticleClicked(Article article) {
        if (view.listener != null) {
            view.listener.onRelatedArticleOpened(article);
        }
    }

    @Override
    public void onLoginRequired() {
        ArticleDetailsView.launchSignIn(view, view);
    }
}
