/*
 * Bridges comment thread events to an ArticleActionsPopup. Feedback and login requests go through
 * the app-wide view navigator, using the popup's themed context, while comment actions go to the
 * popup's listener.
 */
package app.articledetails;

import app.article.Article;
import app.di.AppComponent2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import opinion.Opinion;

public class CommentsThreadCallback implements CommentsThreadView.Callback {
    public final ArticleActionsPopup flow;

    public CommentsThreadCallback(ArticleActionsPopup flow) {
        this.flow = flow;
    }

    @Override
    public void onFeedbackRequested() {
        AppComponent2.getInstance().getViewNavigator().openFeedback(flow.themedContext);
    }

    @Override
    public void dismiss() {
        flow.dismiss();
    }

    @Override
    public void onLoginRequired() {
        AppComponent2.getInstance().getViewNavigator().showLogin(flow.themedContext);
    }

    @Override
    public void onCommentEdited(Opinion comment) {
        // Edit and submit dismiss the popup before forwarding; liking leaves it open.
        flow.dismiss();
        flow.listener.editComment(comment);
    }

    @Override
    public void onCommentLiked(Article article) {
        // The listener receives only the article's display title and columns, not the article
        // itself.
        flow.listener.likeComment(article.getDisplayTitle(), article.columns);
    }

    @Override
    public void onCommentSubmitted(String comment) {
        flow.dismiss();
        flow.listener.submitComment(comment);
    }
}
