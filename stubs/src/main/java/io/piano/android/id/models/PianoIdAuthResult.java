// Stand-in for Piano ID (io.piano.android:id): the outcome of a sign-in, success or failure.
package io.piano.android.id.models;

public abstract class PianoIdAuthResult {
    PianoIdAuthResult() {
    }
}
