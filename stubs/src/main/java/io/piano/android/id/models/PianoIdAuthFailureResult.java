// Stand-in for Piano ID (io.piano.android:id): a sign-in that failed.
package io.piano.android.id.models;

import androidx.annotation.NonNull;

import io.piano.android.id.PianoIdException;

public final class PianoIdAuthFailureResult extends PianoIdAuthResult {
    private final PianoIdException exception;

    public PianoIdAuthFailureResult(@NonNull PianoIdException exception) {
        this.exception = exception;
    }

    @NonNull
    public PianoIdException getException() {
        return exception;
    }
}
