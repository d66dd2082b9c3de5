package com.evsanor.pressreader.android.reading.nativeflow;

import app.article.Article;
import app.bus.EventBus;
import app.offline.OfflineActionRepository;
import app.offline.actions.PostCommentAction;
import app.service.NetworkUtils;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import events.PendingEmptyEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import opinion.Opinion;

/**
 * The comments thread below an article's text reports to the article view: an opinion or an
 * article picked in it opens through the view's listener, writing without an account asks to sign
 * in. A comment written is queued (OfflineActionRepository), goes out as soon as the network allows,
 * and the thread shows it once nothing is left to send.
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

    @Override
    public void onCommentSubmitted(String comment) {
        RawCommentsThreadView thread = view.commentsThreadView;
        Article article = view.pendingArticle;
        OfflineActionRepository.insertAction(thread.service, new PostCommentAction("post", article.issue != null ? article.issue.getId() : null,
                thread.replyView.parent, article.id, article.getDisplayTitle(), comment, null, null));
        thread.disposables.add(EventBus.INSTANCE.listen(PendingEmptyEvent.class).firstElement().observeOn(AndroidSchedulers.mainThread())
                .subscribe(sent -> thread.bind(thread.service, article, null)));
        NetworkUtils.connectivityChanges.onNext(NetworkUtils.isNetworkConnected());
    }
}
