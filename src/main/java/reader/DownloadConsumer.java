package reader;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import app.events.LibraryItemState;
import app.service.AuthPresenter;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import issue.open.IssueOpener;

/**
 * Waits, for the opener, until the library item of the issue it opens is ready: then the wait
 * ends, the "processing" dialog goes and the opener's callback hears that the issue can open.
 * States of other items are ignored.
 */
public final class DownloadConsumer implements Consumer<LibraryItemState> {
    public final IssueOpener opener;

    public DownloadConsumer(IssueOpener opener) {
        this.opener = opener;
    }

    @Override
    public void accept(LibraryItemState state) {
        AuthPresenter.AuthState pending = opener.pendingIssue;
        LibraryItem item = state.item;
        if (pending == null || item == null || !item.isReady()) {
            return;
        }
        if (item.cid == null || !item.cid.equals(pending.cid) || pending.issueDate == null
                || item.issueDate == null || !item.issueDate.equals(pending.issueDate.date)) {
            return;
        }
        opener.dismissProgress();
        Disposable wait = opener.loadSubscription;
        if (wait != null) {
            wait.dispose();
        }
        AuthPresenter.LoadCallback callback = opener.callback;
        opener.callback = null;
        if (callback != null) {
            callback.onResult(true);
        }
    }
}
