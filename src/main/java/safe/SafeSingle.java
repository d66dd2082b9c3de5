package safe;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import logging.Logger;

/**
 * A Single that passes on its source's value and swallows its error (logged): for loads whose
 * result only improves a screen, subscribed with a success consumer alone, so a failed request
 * leaves the screen as it is instead of reaching the global error handler. The observer then gets
 * neither value nor error.
 */
public final class SafeSingle<T> extends Single<T> {
    static final String TAG = "SafeSingle";

    final SingleSource<T> source;

    public SafeSingle(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super T> observer) {
        source.subscribe(new SingleObserver<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                observer.onSubscribe(d);
            }

            @Override
            public void onSuccess(T value) {
                observer.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                Logger.warn(TAG, e);
            }
        });
    }
}
