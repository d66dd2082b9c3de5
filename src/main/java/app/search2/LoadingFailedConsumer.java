/*
 * Rx error consumer that ignores the Throwable itself and invokes the stored callback with false,
 * the failure counterpart of LoadingCompleteAction's true.
 */
package app.search2;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

public final class LoadingFailedConsumer<T> implements Consumer {

    public final Function1 loadingSubject;

    public LoadingFailedConsumer(Function1 subscription2) {

        this.loadingSubject = subscription2;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        this.loadingSubject.invoke(Boolean.FALSE);
    }
}
