// Stand-in for Piano ID (io.piano.android:id): an error of a Piano ID call.
package io.piano.android.id;

public class PianoIdException extends RuntimeException {
    public PianoIdException() {
        super();
    }

    public PianoIdException(String message) {
        super(message);
    }

    public PianoIdException(Throwable cause) {
        super(cause);
    }
}
