/*
 * Pairs each incoming JsonElement with the source profile's profileId in a kotlin Pair. profileId
 * is read when apply runs, not when the mapper is built.
 */
package app.api;

import com.google.gson.JsonElement;

import app.profile.UserProfile;
import io.reactivex.functions.Function;
import kotlin.Pair;

public final class NamedElementMapper<T, R> implements Function {

    public NamedElementMapper(UserProfile source) {
        this.source = source;
    }

    public final UserProfile source;

    @Override
    public Object apply(Object collections) {
        return  new Pair<>(source.profileId, (JsonElement) collections);
    }
}
