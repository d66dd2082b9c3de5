// Stand-in for the Facebook SDK (com.facebook.android:facebook-login): the OpenID token of a Facebook login.
package com.facebook;

import androidx.annotation.NonNull;

public final class AuthenticationToken {
    private final String token;
    private final String expectedNonce;

    public AuthenticationToken(@NonNull String token, @NonNull String expectedNonce) {
        if (token.isEmpty()) {
            throw new IllegalArgumentException("Invalid IdToken string");
        }
        this.token = token;
        this.expectedNonce = expectedNonce;
    }

}
