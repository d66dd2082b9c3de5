package reader;

import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

import io.reactivex.functions.Consumer;

/** The comments of a thread could not be loaded: the thread shows its error line. */
public class CommentsErrorHandler implements Consumer<Throwable> {
    public final CommentsThreadView commentsView;

    public CommentsErrorHandler(CommentsThreadView commentsView) {
        this.commentsView = commentsView;
    }

    @Override
    public void accept(Throwable error) {
        commentsView.showError(error);
    }
}
