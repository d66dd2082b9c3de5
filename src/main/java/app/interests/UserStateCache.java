/*
 * Caches one BehaviorSubject of profile state per user id. Each subject is created on first
 * request with an Idle default and reused afterwards, so every caller asking for the same id
 * shares one stream.
 */
package app.interests;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.profile.SocialProfile;

import app.service.Resource;

public final class UserStateCache {
    public final Context context;
    public final io.reactivex.disposables.CompositeDisposable disposables;
    public final Map<String, io.reactivex.subjects.BehaviorSubject<Resource<SocialProfile>>> cache;

    public UserStateCache(Context context) {
        this.context = context;
        disposables = new io.reactivex.disposables.CompositeDisposable();
        cache = new HashMap<>();
    }

    public final io.reactivex.subjects.BehaviorSubject<Resource<SocialProfile>> subjectForUser(String userId) {
        // A null id also works as a key, since HashMap accepts null keys.
        io.reactivex.subjects.BehaviorSubject subject = cache.get(userId);
        if (subject == null) {
            subject = io.reactivex.subjects.BehaviorSubject.createDefault(new Resource.Idle<>());
            cache.put(userId, subject);
        }
        return subject;
    }
}
