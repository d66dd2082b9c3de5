package repository;

import app.service.Resource;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/** A load succeeded: its value goes to the subject as a Success. */
public class ResourceSuccessConsumer<T> implements Consumer<T> {
    public final BehaviorSubject<Resource<T>> subject;

    public ResourceSuccessConsumer(BehaviorSubject<Resource<T>> subject) {
        this.subject = subject;
    }

    @Override
    public void accept(T value) {
        subject.onNext(new Resource.Success<>(value, false));
    }
}
