package app.interests;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.profile.SocialProfile;

import app.service.Resource;

public final class UserStateCache {
    public final Context context;
    public final nl.a_2 disposables;
    public final Map<String, im.a_2<Resource<SocialProfile>>> cache;

    public UserStateCache(Context context) {
        this.context = context;
        disposables = new nl.a_2();
        cache = new HashMap<>();
    }

    /**
     * The first call for a userId creates and stores an Idle subject, so repeated calls return the
     * same instance. HashMap also accepts a null userId as a key.
     */
    public final im.a_2<Resource<SocialProfile>> subjectForUser(String userId) {
        im.a_2 subject = cache.get(userId);
        if (subject == null) {
            subject = im.a_2.q(new Resource.Idle<>());
            cache.put(userId, subject);
        }
        return subject;
    }
}
