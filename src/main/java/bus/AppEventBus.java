package bus;

import app.bus.EventBus;

import io.reactivex.rxjava3.core.Observable;

/**
 * The app-wide event bus (app.bus.EventBus) seen through RxJava 3: ofType emits, on the posting
 * thread, every event posted to the bus after subscription that is an instance of the type.
 * Disposing the stream ends the bus subscription.
 */
public final class AppEventBus {
    public static final AppEventBus instance = new AppEventBus();

    private AppEventBus() {
    }

    public <T> Observable<T> ofType(Class<T> type) {
        return Observable.create(emitter -> {
            io.reactivex.disposables.Disposable subscription =
                    EventBus.INSTANCE.listen(type).subscribe(emitter::onNext, emitter::tryOnError, emitter::onComplete);
            emitter.setCancellable(subscription::dispose);
        });
    }
}
