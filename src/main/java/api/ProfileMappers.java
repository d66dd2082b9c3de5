package api;

import com.google.gson.JsonElement;

import app.profile.UserProfile;
import io.reactivex.functions.Function;

/** Readers of social profile replies. */
public final class ProfileMappers {

    private ProfileMappers() {
    }

    /** The reply of social/profiles/{id}/full as the profile it describes. */
    public static final Function<JsonElement, UserProfile> FULL = UserProfile::new;
}
