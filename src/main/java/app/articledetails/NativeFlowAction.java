package app.articledetails;

import app.article.Article;
import app.images.ImageLoader;
import app.offline.OfflineActionRepository;
import app.offline.actions.PostCommentAction;
import app.service.NetworkUtils;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleActionsPopup;
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

public class NativeFlowAction extends ImageLoader {
  public final NativeFlowController presenter;

  public NativeFlowAction(NativeFlowController presenter) {
    super(7);
    this.presenter = presenter;
  }

  /**
   * A comment written in the comments thread of the presenter's popup is queued on the thread's
   * article (as a reply to the comment replied to) and goes out as soon as the network allows.
   */
  @Override
  public void submitComment(String text) {
    CommentsThreadView thread = (CommentsThreadView) ((ArticleActionsPopup) presenter.activeActions).getContentView();
    Article article = thread.article;
    OfflineActionRepository.insertAction(thread.service, new PostCommentAction("post", article.issue != null ? article.issue.getId() : null,
        thread.replyView.parent, article.id, article.getDisplayTitle(), text, null, null));
    NetworkUtils.connectivityChanges.onNext(NetworkUtils.isNetworkConnected());
  }
}
