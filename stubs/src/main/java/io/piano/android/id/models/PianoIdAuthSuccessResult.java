// Stand-in for Piano ID (io.piano.android:id): a sign-in that gave a token.
package io.piano.android.id.models;

import androidx.annotation.Nullable;

public final class PianoIdAuthSuccessResult extends PianoIdAuthResult {
    private final PianoIdToken token;
    private final boolean isNewUser;

    public PianoIdAuthSuccessResult(@Nullable PianoIdToken token, boolean isNewUser) {
        this.token = token;
        this.isNewUser = isNewUser;
    }

    @Nullable
    public PianoIdToken getToken() {
        return token;
    }
}
