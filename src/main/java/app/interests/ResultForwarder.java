package app.interests;

import app.profile.SocialProfile;

import app.service.Resource;

/**
 * Wraps each SocialProfile in Resource.Success with the same arguments used for subscriptions;
 * there is no membership check here.
 */
public final class ResultForwarder<T> implements io.reactivex.functions.Consumer {
    public final io.reactivex.subjects.BehaviorSubject subject;

    @Override
    public void accept(Object o) {
        SocialProfile profile = (SocialProfile) o;
        this.subject.onNext(new Resource.Success<>(profile, false));
    }

    public ResultForwarder(io.reactivex.subjects.BehaviorSubject subject) {
        this.subject = subject;
    }
}
