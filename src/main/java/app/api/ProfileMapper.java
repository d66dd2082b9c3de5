/*
 * Maps a profile JSON response to a UserProfile by handing the element to its constructor. The
 * shared INSTANCE serves as the RxJava map function.
 */
package app.api;

import com.google.gson.JsonElement;

import app.profile.UserProfile;

import io.reactivex.functions.Function;

public final class ProfileMapper<T, R> implements Function {
    public final static ProfileMapper INSTANCE = new ProfileMapper<>();

    @Override
    public Object apply(Object o) {
        JsonElement jsonElement = (JsonElement) o;
        return new UserProfile(jsonElement);
    }
}
