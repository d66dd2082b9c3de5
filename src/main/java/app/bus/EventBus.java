package app.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus. post delivers an event, on the posting thread, to every subscriber
 * whose listen type the event is an instance of; events posted before a subscription are not
 * replayed.
 */
public final class EventBus {
    public static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public void post(Object event) {
        subject.onNext(event);
    }

    public <T> Observable<T> listen(Class<T> type) {
        return subject.ofType(type);
    }
}
