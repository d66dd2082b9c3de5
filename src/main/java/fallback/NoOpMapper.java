package fallback;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import sources.ProfileSource;

/**
 * Offline source of the own profile: answers the copy the last online load left in the profile
 * cache (fails when there is none). Stateless.
 */
public final class NoOpMapper implements Callable<JsonElement> {
    public static final NoOpMapper INSTANCE = new NoOpMapper();

    @Override
    public JsonElement call() throws Exception {
        return new ProfileSource().load();
    }
}
