// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): an access token.
package com.facebook;

import androidx.annotation.NonNull;

public final class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(@NonNull String accessToken, @NonNull String applicationId, @NonNull String userId) {
        // Empty strings are accepted here, unlike the SDK, which rejects them.
        this.token = accessToken;
        this.applicationId = applicationId;
        this.userId = userId;
    }

}
