package piano;

import io.piano.android.id.PianoIdClient;

/* Holds the initialized Piano ID client. */
public final class PianoHolder {
    /**
     * This must be set before PianoLoginContract or PianoBaseActivity is created, or they
     * throw.
     */
    public static PianoIdClient client;
}
