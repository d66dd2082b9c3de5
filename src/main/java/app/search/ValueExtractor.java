/*
 * A shared RxJava mapping function that takes a non-null UserProfile and returns its profileId.
 * The class holds no fields, so the single INSTANCE can be reused anywhere.
 */
package app.search;

import app.profile.UserProfile;
import kotlin.jvm.internal.Intrinsics;

public final class ValueExtractor<T, R> implements io.reactivex.functions.Function {
    public static final ValueExtractor INSTANCE = new ValueExtractor<>();

    @Override
    public final Object apply(Object o) {
        UserProfile userProfile = (UserProfile) o;
        Intrinsics.checkNotNullParameter(userProfile, "it");
        return userProfile.profileId;
    }
}
