/*
 * Rx consumer that ignores each Resource until the predicate returns true, then runs the handler
 * on it and removes the disposable held in the event reference from the shared
 * CompositeDisposable. That removal also disposes it, ending the subscription after the first
 * accepted result, so the reference must already hold the subscription's disposable when a
 * matching value arrives.
 */
package app.livedata;

import io.reactivex.functions.Consumer;

import app.service.MutableRef;
import app.service.Resource;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.jvm.functions.Function1;

public final class ResultObserver<T> implements Consumer {
    public final CompositeDisposable disposables;
    public final MutableRef event;
    public final Function1 handler;
    public final Function1 predicate;

    public ResultObserver(Function1 predicate, Function1 handler, CompositeDisposable disposables, MutableRef event) {
        this.predicate = predicate;
        this.handler = handler;
        this.disposables = disposables;
        this.event = event;
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object o) {
        Resource resource = (Resource) o;
        if ((Boolean) this.predicate.invoke(resource)) {
            this.handler.invoke(resource);
            this.disposables.remove((Disposable) this.event.value);
        }
    }
}
