// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): an access token; there is none unless a test's own call sets one.
package com.facebook;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(@NonNull String accessToken, @NonNull String applicationId, @NonNull String userId) {
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    @NonNull
    public String getToken() {
        return token;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

}
