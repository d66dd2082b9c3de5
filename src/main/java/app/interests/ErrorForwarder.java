package app.interests;

import app.messages.ViewHelpers;

/**
 * Error counterpart of ResultForwarder. In this class, owner is used only for the context that
 * errorState needs.
 */
public final class ErrorForwarder<T> implements ol.e_2 {
    public final UserStateCache owner;
    public final im.a_2 subject;

    @Override
    public void accept(Object o) {
        Throwable throwable = (Throwable) o;
        im.a_2 subject = this.subject;
        subject.b(ViewHelpers.errorState(throwable, owner.context));
    }

    public ErrorForwarder(UserStateCache owner, im.a_2 subject) {
        this.owner = owner;
        this.subject = subject;
    }
}
