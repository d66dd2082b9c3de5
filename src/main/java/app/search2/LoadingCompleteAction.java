package app.search2;

import functions.Action;
import callbacks.BitmapCallback;

/**
 * Reports successful completion as TRUE; LoadingFailedConsumer reports errors as FALSE.
 */
public final class LoadingCompleteAction implements Action {

    public final BitmapCallback completionSubject;

    public LoadingCompleteAction(BitmapCallback subscription2) {
        this.completionSubject = subscription2;
    }

    @Override
    public final void run() {
        completionSubject.onResult(Boolean.TRUE);
    }
}
