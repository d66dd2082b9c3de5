package app.livedata;

import callbacks.Consumer;

import app.service.MutableRef;
import app.service.Resource;

import disposables.DisposableGroup;
import disposables.DisposableHandle;

import functions.UnaryFunction;

/**
 * Runs handler once predicate accepts a resource. It then removes the subscription handle held in
 * event from disposables.
 */
public final class ResultObserver<T> implements Consumer {
    public final DisposableGroup disposables;
    public final MutableRef event;
    public final UnaryFunction handler;
    public final UnaryFunction predicate;

    public ResultObserver(UnaryFunction predicate, UnaryFunction handler, DisposableGroup disposables, MutableRef event) {
        this.predicate = predicate;
        this.handler = handler;
        this.disposables = disposables;
        this.event = event;
    }

    @Override // callbacks.Consumer
    public void accept(Object o) {
        Resource resource = (Resource) o;
        if ((Boolean) this.predicate.invoke(resource)) {
            this.handler.invoke(resource);
            // The handle is read at match time, so event must be filled before the first accepted
            // resource arrives.
            this.disposables.remove((DisposableHandle) this.event.value);
        }
    }
}
