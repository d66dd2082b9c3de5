package app.search2;

import functions.Consumer;
import callbacks.BitmapCallback;

public final class LoadingFailedConsumer<T> implements Consumer {

    public final BitmapCallback loadingSubject;

    public LoadingFailedConsumer(BitmapCallback subscription2) {

        this.loadingSubject = subscription2;
    }

    /**
     * Every error becomes FALSE, and the throwable itself is not passed on.
     */
    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        this.loadingSubject.onResult(Boolean.FALSE);
    }
}
