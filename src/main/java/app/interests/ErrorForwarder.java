/*
 * Turns an error into the view error state that ViewHelpers builds with the owner's Context. It
 * pushes that state onto a BehaviorSubject, so subscribers see the failure as the latest value.
 */
package app.interests;

import app.messages.ViewHelpers;

public final class ErrorForwarder<T> implements io.reactivex.functions.Consumer {
    public final UserStateCache owner;
    public final io.reactivex.subjects.BehaviorSubject subject;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        this.subject.onNext(ViewHelpers.errorState(throwable, owner.context));
    }

    public ErrorForwarder(UserStateCache owner, io.reactivex.subjects.BehaviorSubject subject) {
        this.owner = owner;
        this.subject = subject;
    }
}
