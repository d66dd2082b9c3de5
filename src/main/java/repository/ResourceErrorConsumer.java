package repository;

import app.interests.UserStateCache;
import app.service.Resource;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * A load of the cache failed: the subject gets a recoverable Failure that keeps the value it had
 * (so what was shown stays while a retry can be made).
 */
public class ResourceErrorConsumer<T> implements Consumer<Throwable> {
    public final UserStateCache cache;
    public final BehaviorSubject<Resource<T>> subject;

    public ResourceErrorConsumer(UserStateCache cache, BehaviorSubject<Resource<T>> subject) {
        this.cache = cache;
        this.subject = subject;
    }

    @Override
    public void accept(Throwable error) {
        Resource<T> previous = subject.getValue();
        T value = previous != null ? previous.getValue() : null;
        String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        subject.onNext(new Resource.Failure<>(message, true, value, false));
    }
}
