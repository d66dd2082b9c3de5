package newspaper;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;
import sources.ProfileSource;

/**
 * The step after the own profile was loaded from the server: keeps it in the profile cache for
 * offline use and passes it on unchanged.
 */
public final class NewspaperMapper implements Function<JsonElement, JsonElement> {
    public final ProfileSource source;

    public NewspaperMapper(ProfileSource source) {
        this.source = source;
    }

    @Override
    public JsonElement apply(JsonElement profile) throws Exception {
        source.save(profile);
        return profile;
    }
}
