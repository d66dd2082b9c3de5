package app.interests;

import app.profile.SocialProfile;

import app.service.Resource;

/**
 * Wraps each SocialProfile in Resource.Success with the same arguments used for subscriptions;
 * there is no membership check here.
 */
public final class ResultForwarder<T> implements ol.e_2 {
    public final im.a_2 subject;

    @Override
    public void accept(Object o) {
        SocialProfile profile = (SocialProfile) o;
        im.a_2 subject = this.subject;
        subject.b(new Resource.Success<>(profile, false, 2));
    }

    public ResultForwarder(im.a_2 subject) {
        this.subject = subject;
    }
}
