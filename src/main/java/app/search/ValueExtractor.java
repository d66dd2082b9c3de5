package app.search;

import app.profile.UserProfile;
import app.api.o1_2;

/**
 * Maps each user profile to its profileId.
 */
public final class ValueExtractor<T, R> implements ol.h_2 {
    public static final ValueExtractor INSTANCE = new ValueExtractor<>();

    @Override
    public final Object apply(Object o) {
        UserProfile userProfile = (UserProfile) o;
        o1_2.e(userProfile, "it");
        return userProfile.profileId;
    }
}
