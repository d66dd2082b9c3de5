/*
 * Rx completion action that reports a finished load by invoking the stored callback with true;
 * LoadingFailedConsumer is its counterpart with false.
 */
package app.search2;

import io.reactivex.functions.Action;
import kotlin.jvm.functions.Function1;

public final class LoadingCompleteAction implements Action {

    public final Function1 completionSubject;

    public LoadingCompleteAction(Function1 subscription2) {
        this.completionSubject = subscription2;
    }

    @Override
    public final void run() {
        completionSubject.invoke(Boolean.TRUE);
    }
}
