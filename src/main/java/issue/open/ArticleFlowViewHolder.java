package issue.open;

import app.newspaper.ReaderActivity;
import app.service.AuthPresenter;
import io.reactivex.functions.Consumer;
import logging.Logger;

/**
 * The wait for a downloading issue (IssueOpener.checkDownloadThenOpen) failed: the "processing"
 * dialog goes and the callback gets the load's own result, as when no wait was needed.
 */
public final class ArticleFlowViewHolder implements Consumer<Throwable> {
    public final IssueOpener opener;
    public final AuthPresenter.LoadCallback callback;
    public final ReaderActivity context;
    public final boolean success;

    public ArticleFlowViewHolder(IssueOpener opener, AuthPresenter.LoadCallback callback, ReaderActivity context, boolean success) {
        this.opener = opener;
        this.callback = callback;
        this.context = context;
        this.success = success;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error("IssueOpener", "Waiting for the download failed", error);
        opener.dismissProgress();
        opener.callback = null;
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
