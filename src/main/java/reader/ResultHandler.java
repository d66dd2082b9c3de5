package reader;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.IssueTextView;

import java.util.List;

import app.content.Attachment;
import io.reactivex.functions.Consumer;

/**
 * A result for a view of the native flow: the comments loaded for a comments thread (shown, the
 * given comment scrolled to), or the library item loaded again for an issue text view.
 */
public class ResultHandler implements Consumer<Object> {
    public final CommentsThreadView commentsView;
    public final Attachment annotation;
    public final IssueTextView issueView;
    public final LibraryItem item;

    public ResultHandler(CommentsThreadView commentsView, Attachment annotation) {
        this.commentsView = commentsView;
        this.annotation = annotation;
        this.issueView = null;
        this.item = null;
    }

    public ResultHandler(IssueTextView issueView, LibraryItem item) {
        this.commentsView = null;
        this.annotation = null;
        this.issueView = issueView;
        this.item = item;
    }

    @Override
    public void accept(Object result) {
        if (commentsView != null) {
            commentsView.setComments((List<Attachment>) result, annotation);
        } else {
            issueView.onIssueLoaded(result instanceof LibraryItem ? (LibraryItem) result : item);
        }
    }
}
